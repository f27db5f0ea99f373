package com.tj.cn.baseframework.bus.sensor.expand.electric2;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.HexDumpUtils;

/**
 * 第二台（右侧）循环电机电流传感器，与 ElectricParser 同一协议，Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 00 00 02 C4 0B          （读保持寄存器 0000 起 2 个）
 * answer  传感器:01 03 04 F3 F2 F1 F0 CRC CRC     （9 字节，电流为 IEEE754 浮点数，高字节在前，单位 A）
 * 例：01 03 04 40 60 00 00 EF ED 为 3.5。
 */
public class ElectricParser2 extends MultiSensorStrategy {
    private static final String TAG = "ElectricParser2";
    private static final String REQUEST = "Request";
    private static final byte[] CONNECT = {0x01, 0x03, 0x00, 0x00, 0x00, 0x02, (byte) 0xC4, 0x0B};

    public ElectricParser2(String sensorKey, ElectricParserCallback2 callback) {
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
                ElectricParserCallback2 callback = (ElectricParserCallback2) getCallback();
                byte[] bytes = ((ByteWrapper) wrapper).getBytes();
                float electric = HexDumpUtils.getFloat(bytes, 3);
                if (callback != null) {
                    callback.electricNotify(electric);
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
