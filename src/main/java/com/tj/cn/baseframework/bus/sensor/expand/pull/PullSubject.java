package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

/**
 * Delivers each pull value by wrapping it in an ObserverNotify handed to the inherited
 * notifySubject.
 */
public class PullSubject extends Subject<PullObserver> {

    public void notifyPull(final float pull) {
        notifySubject(new ObserverNotify<PullObserver>() {
            @Override
            public void notify(PullObserver observer) {
                observer.notifyPull(pull);
            }
        });
    }
}
