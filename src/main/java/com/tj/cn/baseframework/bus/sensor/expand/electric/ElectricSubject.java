/*
 * Sends one current reading to ElectricObserver instances: the float is captured in an anonymous
 * ObserverNotify and passed unchanged to notifySubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class ElectricSubject extends Subject<ElectricObserver> {
    /**
     * 把电流值交给每个已绑定的观察者。
     */
    public void notifyElectric(final float electric) {
        notifySubject(new ObserverNotify<ElectricObserver>() {
            @Override
            public void notify(ElectricObserver observer) {
                observer.notifyElectric(electric);
            }
        });
    }
}
