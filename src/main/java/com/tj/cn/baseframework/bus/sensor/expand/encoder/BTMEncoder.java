package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * BTM 编码器（EncoderServer 类型 0），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 00 00 02 C4 0B          （读保持寄存器 0000 起 2 个）
 * answer  编码器:01 03 04 C3 C2 C1 C0 CRC CRC     （9 字节，计数为有符号 32 位，高字在前、高字节在前）
 * 例：01 03 04 00 01 E2 40 .. .. 为 123456。baudRate 为链路波特率，帧格式与它无关。
 */
public class BTMEncoder extends MultiSensorStrategy {
    private static final String TAG = "BTMEncoder";
    private static final String REQUEST = "Request";
    private static final byte[] CONNECT = {0x01, 0x03, 0x00, 0x00, 0x00, 0x02, (byte) 0xC4, 0x0B};

    public BTMEncoder(int baudRate, EncoderParserCallback callback) {
        super("ENCODER", callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean result = false;
        try {
            if (wrapper instanceof ByteWrapper) {
                EncoderParserCallback callback = (EncoderParserCallback) getCallback();
                byte[] b = ((ByteWrapper) wrapper).getBytes();
                int count = (b[3] & 0xff) << 24 | (b[4] & 0xff) << 16 | (b[5] & 0xff) << 8 | (b[6] & 0xff);
                if (callback != null) {
                    callback.encoderNotify(count);
                }
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "编码器数据解析失败:" + e.getMessage());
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
