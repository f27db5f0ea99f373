/*
 * Works like ElectricSubject but is typed for ElectricObserver2, so only the second sensor's
 * observer interface can bind and receive these readings.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric2;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class ElectricSubject2 extends Subject<ElectricObserver2> {
    /**
     * ElectricServer2 以 notifyElectric 调用，观察者收到的是 notifyElectric2。
     */
    public void notifyElectric(final float electric) {
        notifySubject(new ObserverNotify<ElectricObserver2>() {
            @Override
            public void notify(ElectricObserver2 observer) {
                observer.notifyElectric2(electric);
            }
        });
    }
}
