/*
 * Sends flow-meter totals to FlowMeterObserver instances as two separate notifications, so an
 * observer that needs the full total must combine the latest integer and fractional values.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class FlowMeterSubject extends Subject<FlowMeterObserver> {

    public void notifyFmInteger(final float value) {
        notifySubject(new ObserverNotify<FlowMeterObserver>() {
            @Override
            public void notify(FlowMeterObserver observer) {
                observer.notifyFmInteger(value);
            }
        });
    }

    /**
     * FlowMeterServer calls this right after notifyFmInteger for the same reading.
     */
    public void notifyFmSmall(final float value) {
        notifySubject(new ObserverNotify<FlowMeterObserver>() {
            @Override
            public void notify(FlowMeterObserver observer) {
                observer.notifyFmSmall(value);
            }
        });
    }
}
