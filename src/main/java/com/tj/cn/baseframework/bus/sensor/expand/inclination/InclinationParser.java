package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;

/**
 * 串口 / TCP 倾角仪，Modbus RTU：从站地址取自设置（angleAddress），功能码 03 读保持寄存器 0 起 2 个：
 * 寄存器 0 为 x 轴、寄存器 1 为 y 轴倾角，有符号 16 位，单位 0.01 度。
 * 例：地址 1 的请求 01 03 00 00 00 02 C4 0B，应答 01 03 04 01 2D FF 38 CRC CRC → x 3.01、y -2.0。
 */
public class InclinationParser extends ModbusReadParser {
    private final int address;

    public InclinationParser(String deviceKey, int address, InclinationParserCallback callback) {
        super(deviceKey, callback, address, 0x03, 0, 2);
        this.address = address;
    }

    @Override
    protected void decode(byte[] data) {
        InclinationParserCallback callback = (InclinationParserCallback) getCallback();
        if (callback != null) {
            callback.nodeWork(address, s16(data, 0) / 100f, s16(data, 2) / 100f, 0f);
        }
    }
}
