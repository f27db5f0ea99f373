package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;

/**
 * AT 编码器（EncoderServer 类型 2），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 10 00 02 C5 CE          （读保持寄存器 0010 起 2 个）
 * answer  编码器:01 03 04 L1 L0 H1 H0 CRC CRC     （9 字节，计数为有符号 32 位，低字在前，每个字高字节在前）
 * 例：01 03 04 E2 40 00 01 .. .. 为 123456。baudRate 为链路波特率，帧格式与它无关。
 */
public class ATEncoder extends ModbusReadParser {

    public ATEncoder(int baudRate, EncoderParserCallback callback) {
        super("ENCODER", callback, 1, 0x03, 0x10, 2);
    }

    @Override
    protected void decode(byte[] data) {
        EncoderParserCallback callback = (EncoderParserCallback) getCallback();
        if (callback != null) {
            int low = (data[0] & 0xff) << 8 | (data[1] & 0xff);
            int high = (data[2] & 0xff) << 8 | (data[3] & 0xff);
            callback.encoderNotify(high << 16 | low);
        }
    }
}
