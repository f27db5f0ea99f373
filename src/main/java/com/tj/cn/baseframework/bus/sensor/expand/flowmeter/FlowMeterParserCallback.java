/*
 * FlowMeterParser passes its unsigned 32-bit long total here, converted to float.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface FlowMeterParserCallback extends ParserCallback {
    void flowMeterNotify(float integer, float small);
}
