/*
 * Fans the second flow meter's values out to FlowMeterObserver2 instances: each method wraps one
 * value in an ObserverNotify and passes it to notifySubject from Subject. The two methods are
 * independent, so the caller fixes their order.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter2;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class FlowMeterSubject2 extends Subject<FlowMeterObserver2> {

    public void notifyFmInteger2(final float value) {
        notifySubject(new ObserverNotify<FlowMeterObserver2>() {
            @Override
            public void notify(FlowMeterObserver2 observer) {
                observer.notifyFmInteger2(value);
            }
        });
    }

    public void notifyFmSmall2(final float value) {
        notifySubject(new ObserverNotify<FlowMeterObserver2>() {
            @Override
            public void notify(FlowMeterObserver2 observer) {
                observer.notifyFmSmall2(value);
            }
        });
    }
}
