/*
 * Publishes scaled pressure to PressureObserver instances by wrapping the value in an
 * ObserverNotify and passing it to notifySubject inherited from Subject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class PressureSubject extends Subject<PressureObserver> {
    /**
     * 把已乘以阈值的压力交给每个已绑定的观察者。
     */
    public void notifyPressure(final float pressure) {
        notifySubject(new ObserverNotify<PressureObserver>() {
            @Override
            public void notify(PressureObserver observer) {
                observer.notifyPressure(pressure);
            }
        });
    }
}
