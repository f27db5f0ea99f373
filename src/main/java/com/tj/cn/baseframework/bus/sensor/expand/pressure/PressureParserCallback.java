package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * Contract between pressure parsers and the server that owns them: one call for each decoded
 * reading.
 */
public interface PressureParserCallback extends ParserCallback {
    /**
     * 各压力解析器解出压力后调用，服务再乘以阈值。
     */
    void pressureNotify(float pressure);
}
