package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;

/**
 * BTM 编码器（EncoderServer 类型 0），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 00 00 02 C4 0B          （读保持寄存器 0000 起 2 个）
 * answer  编码器:01 03 04 C3 C2 C1 C0 CRC CRC     （9 字节，计数为有符号 32 位，高字在前、高字节在前）
 * 例：01 03 04 00 01 E2 40 .. .. 为 123456。baudRate 为链路波特率，帧格式与它无关。
 */
public class BTMEncoder extends ModbusReadParser {

    public BTMEncoder(int baudRate, EncoderParserCallback callback) {
        this(callback, 0x03);
    }

    /**
     * 同一计数格式、以 function 功能码读寄存器 0000 起 2 个的编码器（JFSEncoder）。
     */
    protected BTMEncoder(EncoderParserCallback callback, int function) {
        super("ENCODER", callback, 1, function, 0, 2);
    }

    @Override
    protected void decode(byte[] data) {
        EncoderParserCallback callback = (EncoderParserCallback) getCallback();
        if (callback != null) {
            callback.encoderNotify(s32(data, 0));
        }
    }
}
