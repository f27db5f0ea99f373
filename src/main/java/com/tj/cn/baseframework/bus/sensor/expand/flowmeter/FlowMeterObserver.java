/*
 * Receives one flow-meter reading as two calls, integer part first, then fractional part.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.base.Observer;

public interface FlowMeterObserver extends Observer {
    /**
     * 累积流量的整数部分（m³）。
     */
    void notifyFmInteger(float value);

    /**
     * 累积流量的小数部分（m³）。
     */
    void notifyFmSmall(float value);
}
