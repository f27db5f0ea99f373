/*
 * Decodes the pull sensor's Modbus reply. The base ModbusReadParser is configured for slave 1,
 * function 03 and two registers from 0, and decode turns the first four data bytes into one float
 * for the callback without taking the absolute value.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;
import com.tj.cn.commonutils.utils.HexDumpUtils;

/**
 * 拉力传感器，Modbus RTU：从站地址 1（设置中没有拉力地址），功能码 03 读保持寄存器 0 起 2 个：
 * 拉力值，IEEE 754 浮点，高字在前。
 * 例：请求 01 03 00 00 00 02 C4 0B，应答 01 03 04 41 48 00 00 CRC CRC → 12.5。
 */
public class PullParser extends ModbusReadParser {

    public PullParser(String deviceKey, PullParserCallback callback) {
        super(deviceKey, callback, 1, 0x03, 0, 2);
    }

    @Override
    protected void decode(byte[] data) {
        PullParserCallback callback = (PullParserCallback) getCallback();
        if (callback != null) {
            callback.pullNotify(HexDumpUtils.getFloat(data, 0));
        }
    }
}
