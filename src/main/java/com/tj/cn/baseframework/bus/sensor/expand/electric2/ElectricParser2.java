package com.tj.cn.baseframework.bus.sensor.expand.electric2;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;
import com.tj.cn.commonutils.utils.HexDumpUtils;

/**
 * 第二台（右侧）循环电机电流传感器，与 ElectricParser 同一协议，Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 00 00 02 C4 0B          （读保持寄存器 0000 起 2 个）
 * answer  传感器:01 03 04 F3 F2 F1 F0 CRC CRC     （9 字节，电流为 IEEE754 浮点数，高字节在前，单位 A）
 * 例：01 03 04 40 60 00 00 EF ED 为 3.5。
 */
public class ElectricParser2 extends ModbusReadParser {

    public ElectricParser2(String sensorKey, ElectricParserCallback2 callback) {
        super(sensorKey, callback, 1, 0x03, 0, 2);
    }

    @Override
    protected void decode(byte[] data) {
        ElectricParserCallback2 callback = (ElectricParserCallback2) getCallback();
        if (callback != null) {
            callback.electricNotify(HexDumpUtils.getFloat(data, 0));
        }
    }
}
