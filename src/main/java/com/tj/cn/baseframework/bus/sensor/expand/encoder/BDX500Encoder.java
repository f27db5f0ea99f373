package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * BDX500 GNSS 高度编码器（EncoderServer 类型 3），Modbus RTU，从站地址 1：
 * query   上位机:01 03 00 00 00 03 05 CB                    （读保持寄存器 0000 起 3 个）
 * answer  设备  :01 03 06 H3 H2 H1 H0 Q1 Q0 CRC CRC         （11 字节）
 * H 为高度，有符号 32 位，高字在前、高字节在前，单位 mm；Q 为定位解状态，编号同 GGA 定位质量
 * （GpsEnum.Gps1PositionType 的 index：1 单点，2 差分，4 固定解，5 浮点解 ...）。
 * 例：01 03 06 00 00 30 39 00 04 FF BB 为高度 12.345 m、固定解。baudRate 为链路波特率，帧格式与它无关。
 */
public class BDX500Encoder extends MultiSensorStrategy {
    private static final String TAG = "BDX500Encoder";
    private static final String REQUEST = "Request";
    private static final byte[] CONNECT = {0x01, 0x03, 0x00, 0x00, 0x00, 0x03, 0x05, (byte) 0xCB};

    public BDX500Encoder(int baudRate, EncoderParserCallback callback) {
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
                int millimetre = (b[3] & 0xff) << 24 | (b[4] & 0xff) << 16 | (b[5] & 0xff) << 8 | (b[6] & 0xff);
                int quality = (b[7] & 0xff) << 8 | (b[8] & 0xff);
                if (callback != null) {
                    callback.encoderNotifyHight(millimetre / 1000.0, quality);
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
        // 帧头 01 03 06
        for (int i = cursor; i < bytes.length - 2; i++) {
            if (bytes[i] == 0x01 && bytes[i + 1] == 0x03 && bytes[i + 2] == 0x06) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] bytes, int headerCursor) {
        // 帧尾（不含）在帧头后 11 字节，超出缓冲时帧还不完整
        int endIndex = headerCursor + 11;
        if (endIndex > bytes.length) {
            endIndex = -1;
        }
        return endIndex;
    }
}
