package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * EncoderServer 自己实现。计数型编码器（BTM、JFS、AT）调用 encoderNotify；
 * BDX500 调用 encoderNotifyHight（高度，GNSS 定位解状态）。
 */
public interface EncoderParserCallback extends ParserCallback {
    /**
     * @param encoder 编码器计数
     */
    void encoderNotify(int encoder);

    /**
     * @param d      高度，单位 m
     * @param number 定位解状态，编号同 GGA 定位质量（GpsEnum.Gps1PositionType 的 index，4 为固定解）
     */
    void encoderNotifyHight(double d, int number);
}
