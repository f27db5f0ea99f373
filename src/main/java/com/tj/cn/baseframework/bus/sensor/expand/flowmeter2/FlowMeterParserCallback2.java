/*
 * Contract through which FlowMeterParser2 hands each decoded reading, integer and fractional
 * parts, to its server.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter2;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface FlowMeterParserCallback2 extends ParserCallback {
    void flowMeterNotify2(float integer, float small);
}
