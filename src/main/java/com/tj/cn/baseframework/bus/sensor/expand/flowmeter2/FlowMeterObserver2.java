/*
 * Contract for receivers of the second flow meter's accumulated flow, which FlowMeterServer2
 * delivers as two calls, integer part first.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter2;

import com.tj.cn.baseframework.bus.base.Observer;

public interface FlowMeterObserver2 extends Observer {
    /**
     * 累积流量的整数部分（m³）。
     */
    void notifyFmInteger2(float value);

    /**
     * 累积流量的小数部分（m³）。
     */
    void notifyFmSmall2(float value);
}
