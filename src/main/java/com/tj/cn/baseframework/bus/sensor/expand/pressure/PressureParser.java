package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.HexDumpUtils;

/**
 * 加压泵压力传感器（与 PressureParser2 同一协议），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 16 00 02 25 CF          （读保持寄存器 0016 起 2 个）
 * answer  传感器:01 03 04 F3 F2 F1 F0 CRC CRC     （9 字节，压力为 IEEE754 浮点数，高字节在前）
 * 例：01 03 04 41 48 00 00 6E 19 为 12.5；负值取绝对值。
 */
public class PressureParser extends MultiSensorStrategy {
    private static final String TAG = "PressureParser";
    private static final String REQUEST = "Request";
    private static final byte[] CONNECT = {0x01, 0x03, 0x00, 0x16, 0x00, 0x02, 0x25, (byte) 0xCF};

    public PressureParser(String sensorKey, PressureParserCallback callback) {
        super(sensorKey, callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean result = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                PressureParserCallback callback = (PressureParserCallback) getCallback();
                byte[] bytes = ((ByteWrapper) wrapper).getBytes();
                float pressure = HexDumpUtils.getFloat(bytes, 3);
                if (callback != null) {
                    callback.pressureNotify(Math.abs(pressure));
                }
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:" + e.getMessage());
        }
        return result;
    }

    @Override
    public int searchHeader(byte[] bytes, int cursor) {
        // 帧头 01 03 04
        for (int i = cursor; i < bytes.length - 2; i++) {
            if (bytes[i] == 0x01 && bytes[i + 1] == 0x03 && bytes[i + 2] == 0x04) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] bytes, int headerCursor) {
        // 帧尾（不含）在帧头后 9 字节，超出缓冲时帧还不完整
        int endIndex = headerCursor + 9;
        if (endIndex > bytes.length) {
            endIndex = -1;
        }
        return endIndex;
    }
}
