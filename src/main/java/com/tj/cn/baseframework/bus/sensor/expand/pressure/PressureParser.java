package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;
import com.tj.cn.commonutils.utils.HexDumpUtils;

/**
 * 加压泵压力传感器（与 PressureParser2 同一协议），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 16 00 02 25 CF          （读保持寄存器 0016 起 2 个）
 * answer  传感器:01 03 04 F3 F2 F1 F0 CRC CRC     （9 字节，压力为 IEEE754 浮点数，高字节在前）
 * 例：01 03 04 41 48 00 00 6E 19 为 12.5；负值取绝对值。
 */
public class PressureParser extends ModbusReadParser {

    public PressureParser(String sensorKey, PressureParserCallback callback) {
        super(sensorKey, callback, 1, 0x03, 0x16, 2);
    }

    @Override
    protected void decode(byte[] data) {
        PressureParserCallback callback = (PressureParserCallback) getCallback();
        if (callback != null) {
            callback.pressureNotify(Math.abs(HexDumpUtils.getFloat(data, 0)));
        }
    }
}
