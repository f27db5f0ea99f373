package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;

/**
 * BDX500 GNSS 高度编码器（EncoderServer 类型 3），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 00 00 03 05 CB                    （读保持寄存器 0000 起 3 个）
 * answer  设备  :01 03 06 H3 H2 H1 H0 Q1 Q0 CRC CRC         （11 字节）
 * H 为高度，有符号 32 位，高字在前、高字节在前，单位 mm；Q 为定位解状态，编号同 GGA 定位质量
 * （GpsEnum.Gps1PositionType 的 index：1 单点，2 差分，4 固定解，5 浮点解 ...）。
 * 例：01 03 06 00 00 30 39 00 04 FF BB 为高度 12.345 m、固定解。baudRate 为链路波特率，帧格式与它无关。
 */
public class BDX500Encoder extends ModbusReadParser {

    public BDX500Encoder(int baudRate, EncoderParserCallback callback) {
        super("ENCODER", callback, 1, 0x03, 0, 3);
    }

    @Override
    protected void decode(byte[] data) {
        EncoderParserCallback callback = (EncoderParserCallback) getCallback();
        if (callback != null) {
            int quality = (data[4] & 0xff) << 8 | (data[5] & 0xff);
            callback.encoderNotifyHight(s32(data, 0) / 1000.0, quality);
        }
    }
}
