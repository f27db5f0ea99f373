package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.sensor.expand.ModbusReadParser;
import com.tj.cn.commonutils.utils.HexDumpUtils;

/**
 * 流量计，Modbus RTU：从站地址取自设置（flowmeterAddress），功能码 03 读保持寄存器 0 起 4 个：
 * 寄存器 0-1 为累积流量整数部分（无符号 32 位，高字在前），寄存器 2-3 为小数部分（IEEE 754 浮点，高字在前）。
 * 例：地址 1 的请求 01 03 00 00 00 04 44 09，应答 01 03 08 00 00 00 0C 3F 00 00 00 CRC CRC → 整数 12、小数 0.5。
 */
public class FlowMeterParser extends ModbusReadParser {

    public FlowMeterParser(String deviceKey, int address, FlowMeterParserCallback callback) {
        super(deviceKey, callback, address, 0x03, 0, 4);
    }

    @Override
    protected void decode(byte[] data) {
        FlowMeterParserCallback callback = (FlowMeterParserCallback) getCallback();
        if (callback != null) {
            long integer = ((data[0] & 0xFFL) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
            callback.flowMeterNotify(integer, HexDumpUtils.getFloat(data, 4));
        }
    }
}
