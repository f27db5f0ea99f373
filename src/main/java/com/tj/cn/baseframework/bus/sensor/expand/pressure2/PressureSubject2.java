/*
 * Publishes pressure readings. notifyPressure2 gives notifySubject a callback that passes the
 * captured value to notifyPressure2 on each observer it is called with.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class PressureSubject2 extends Subject<PressureObserver2> {
    public void notifyPressure2(final float pressure) {
        notifySubject(new ObserverNotify<PressureObserver2>() {
            @Override
            public void notify(PressureObserver2 observer) {
                observer.notifyPressure2(pressure);
            }
        });
    }
}
