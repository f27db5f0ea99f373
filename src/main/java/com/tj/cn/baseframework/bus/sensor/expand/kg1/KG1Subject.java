/*
 * Fans out KG1 events to the registered KG1Observer instances. Each method wraps its arguments in
 * an ObserverNotify and hands it to notifySubject, which calls the matching observer method. The
 * parameters are final so that the anonymous notifier can capture them.
 */
package com.tj.cn.baseframework.bus.sensor.expand.kg1;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class KG1Subject extends Subject<KG1Observer> {
    public void notifyHammer(final int lift, final int rtt, final int sink, final int all, final float dis){
        notifySubject(new ObserverNotify<KG1Observer>() {
            @Override
            public void notify(KG1Observer observer) {
                observer.notifyHammer(lift,rtt,sink,all,dis);
            }
        });
    }


    public void notifyZhouZhengState(final int state){
        notifySubject(new ObserverNotify<KG1Observer>() {
            @Override
            public void notify(KG1Observer observer) {
                observer.notifyZhouZhengState(state);
            }
        });
    }
}
