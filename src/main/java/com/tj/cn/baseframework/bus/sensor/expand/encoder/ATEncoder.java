package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * AT 编码器（EncoderServer 类型 2），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 10 00 02 C5 CE          （读保持寄存器 0010 起 2 个）
 * answer  编码器:01 03 04 L1 L0 H1 H0 CRC CRC     （9 字节，计数为有符号 32 位，低字在前，每个字高字节在前）
 * 例：01 03 04 E2 40 00 01 .. .. 为 123456。baudRate 为链路波特率，帧格式与它无关。
 */
public class ATEncoder extends MultiSensorStrategy {
    private static final String TAG = "ATEncoder";
    private static final String REQUEST = "Request";
    private static final byte[] CONNECT = {0x01, 0x03, 0x00, 0x10, 0x00, 0x02, (byte) 0xC5, (byte) 0xCE};

    public ATEncoder(int baudRate, EncoderParserCallback callback) {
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
                int low = (b[3] & 0xff) << 8 | (b[4] & 0xff);
                int high = (b[5] & 0xff) << 8 | (b[6] & 0xff);
                int count = high << 16 | low;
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
