/*
 * Callback from ElectricParser to its service, carrying the decoded float in amperes before any
 * scaling.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface ElectricParserCallback extends ParserCallback {
    /**
     * ElectricParser 解出电流后调用，服务再乘以阈值。
     */
    void electricNotify(float v);
}
