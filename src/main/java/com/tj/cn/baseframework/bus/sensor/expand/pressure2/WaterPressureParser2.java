/*
 * Parses a seven-byte water-pressure answer. searchFrame finds the start pattern with
 * searchHeader, checks with searchEnd that seven bytes are present and copies them out.
 * parserFrame reads bytes 3 and 4 as an unsigned 16-bit number, scales it by 1.6 / 2000, passes it
 * through a RecycleQueue and reports the result. The queue is a field, so every frame this parser
 * handles goes through the same queue instance.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;

/**
 * 水压传感器协议解析
 */
public class WaterPressureParser2 extends MultiSensorStrategy {
    private static final String TAG = "WaterPressureParser2";
    private static final byte[] CONNECT = new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x84, 0x0A};
    private static final String REQUEST = "Request";
    private static final int minVoltage = 0;
    private static final int maxVoltage = 2000;
    /**
     * Created once per parser and kept across all of its parserFrame calls.
     */
    private RecycleQueue queue = new RecycleQueue(5, 3);

    public WaterPressureParser2(String sensorKey, PressureParserCallback2 callback) {
        super(sensorKey, callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);
    }

    /**
     * 解析有效帧数据，调用回调触发通知
     */
    @Override
    public boolean parserFrame(Wrapper validFrame) {
        boolean isParser = false;
        try {
            if (validFrame instanceof ByteWrapper) {
                PressureParserCallback2 callBack = (PressureParserCallback2) getCallback();
                byte[] frames = ((ByteWrapper) validFrame).getBytes();
                byte[] bytes = new byte[frames.length];

                System.arraycopy(frames, 0, bytes, 0, frames.length);

                // A frame that does not start with the pattern returns false and reaches neither
                // the queue nor the callback.
                if (bytes[0] == 0x01 && bytes[1] == 0x03 && bytes[2] == 0x02) {
                    // Masking with 0xff00 and 0xff keeps the result unsigned, from 0 to 65535,
                    // even when the high byte is 0x80 or more.
                    int A2Res = (((int) bytes[3]) << 8) & 0xff00;
                    A2Res = A2Res | (int) (bytes[4] & 0xff);
                    // With maxVoltage at 2000, a raw 1000 gives 1.6 * 1000 / 2000 = 0.8 and a raw
                    // 2000 gives 1.6. The full raw range maps to 0 up to about 52.4.
                    float Pressure = 1.6f * A2Res / maxVoltage;
                    // The callback gets the queue's output, not the scaled value; the double from
                    // autoFilter is narrowed back to float.
                    Pressure = (float) queue.autoFilter(Pressure);

                    if (null != callBack) {
                        callBack.pressureNotify2(Pressure);
                        Log.i(TAG, "--WaterPressureParser2--" + Pressure);
                    }
                    isParser = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:" + e.getMessage());
        }

        return isParser;
    }

    /**
     * Copies endPos - headerPos bytes, so the byte at endPos is left out. A header at 0 yields
     * bytes 0 to 6, the whole 7-byte answer. Returns null when there is no header or not enough
     * data.
     */
    @Override
    public byte[] searchFrame(byte[] src, int curPos) {
        byte[] dst = null;
        // headerPos is -1 when no start pattern appears from curPos on, and dst then stays null.
        int headerPos = searchHeader(src, curPos);
        if (headerPos >= 0) {
            int endPos = searchEnd(src, headerPos);
            // -1 from searchEnd means the frame is incomplete; otherwise endPos is headerPos + 7.
            if (endPos > 0) {
                // On success the length is always 7, because searchEnd returns either headerPos +
                // 7 or -1.
                dst = new byte[endPos - headerPos];
                System.arraycopy(src, headerPos, dst, 0, endPos - headerPos);
            }
        }
        return dst;
    }

    @Override
    public int searchEnd(byte[] content, int headerPos) {
        // The end is 7 bytes after the header and must fall inside content.
        int endPos = headerPos + 7;
        if (endPos > content.length) endPos = -1;
        return endPos;
    }

    @Override
    public int searchHeader(byte[] content, int curPos) {
        int headerPos = -1;
        int size = content.length;
        // The bound size - 3 skips the third-to-last start position; a header there could not hold
        // seven bytes, so searchEnd would reject it anyway.
        for (int i = curPos; i < size - 3; i++) {
            int tmp1 = content[i];
            int tmp2 = content[i + 1];
            int tmp3 = content[i + 2];

            if (tmp1 == 0x01 && tmp2 == 0x03 && tmp3 == 0x02) {
                headerPos = i;
                break;
            }

        }
        return headerPos;
    }
}
