/*
 * Parses a seven-byte pressure answer. searchHeader finds the start pattern and searchEnd requires
 * seven bytes from it. parserFrame reads bytes 3 and 4 as an unsigned 16-bit number and reports it
 * divided by 100. The constructor registers its own fixed request bytes under "Request".
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;

public class ShanZiYiPressureParser2 extends MultiSensorStrategy {
    private static final String TAG = "ShanZiYiPressureParser2";
    private static final byte[] CONNECT = new byte[]{0x01, 0x03, 0x00, 0x04, 0x00, 0x01, (byte) 0xC5, (byte) 0xCB};
    private static final String REQUEST = "Request";
    private RecycleQueue queue = new RecycleQueue(5, 3);

    public ShanZiYiPressureParser2(String sensorKey, PressureParserCallback2 callback) {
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
                // The whole frame is copied, but only its first five bytes are read.
                byte[] bytes = new byte[frames.length];

                System.arraycopy(frames, 0, bytes, 0, frames.length);

                // Repeats the header check, so a frame that does not start with the pattern
                // returns false without notifying.
                if (bytes[0] == 0x01 && bytes[1] == 0x03 && bytes[2] == 0x02) {
                    // Masking with 0xff00 and 0xff removes sign extension, so the result lies
                    // between 0 and 65535. For example, bytes 0x04 and 0xD2 give 1234, which is
                    // reported as 12.34.
                    int A2Res = (((int) bytes[3]) << 8) & 0xff00;
                    A2Res = A2Res | (int) (bytes[4] & 0xff);
                    float Pressure = A2Res / 100f;

                    if (null != callBack) {
                        callBack.pressureNotify2(Pressure);
                        Log.i(TAG, "--222-" + Pressure);
                    }
                    // isParser stays false when the start bytes do not match and when the wrapper
                    // is not a ByteWrapper.
                    isParser = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:" + e.getMessage());
        }

        return isParser;
    }

    @Override
    public int searchHeader(byte[] content, int curPos) {
        int headerPos = -1;
        int size = content.length;
        // The bound size - 2 allows a header to start as late as the third-to-last byte; searchEnd
        // then returns -1 until more data arrives.
        for (int i = curPos; i < size - 2; i++) {
            if (content[i] == 0x01 && content[i + 1] == 0x03 && content[i + 2] == 0x02) {
                headerPos = i;
                break;
            }
        }
        return headerPos;
    }

    @Override
    public int searchEnd(byte[] content, int headerPos) {
        // The end is 7 bytes after the header. A header at 0 needs at least 7 bytes buffered;
        // otherwise -1.
        int endPos = headerPos + 7;
        if (endPos > content.length) endPos = -1;
        return endPos;
    }

}
