package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * Callback through which a parser hands each decoded reading to its owner.
 */
public interface PressureParserCallback2 extends ParserCallback {
    void pressureNotify2(float dis);
}
