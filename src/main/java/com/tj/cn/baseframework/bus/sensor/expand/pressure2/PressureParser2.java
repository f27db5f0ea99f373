/*
 * Parses one kind of pressure-sensor answer. searchHeader finds a three-byte start pattern,
 * searchEnd checks that nine bytes are buffered from that point, and parserFrame reads a four-byte
 * float at offset 3 and reports its absolute value to the callback. The constructor registers the
 * fixed request bytes with the base strategy under the key "Request". The last value read stays in
 * the pressure field between frames.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure2;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.HexDumpUtils;

public class PressureParser2 extends MultiSensorStrategy {
    private static final String TAG = "PressureParser2";
    private static final byte[] CONNECT = new byte[]{0x01, 0x03, 0x00, 0x16, 0x00, 0x02, 0x25, (byte) 0xCF};
    private static final String REQUEST = "Request";
    private float pressure = 0f;

    public PressureParser2(String sensorKey, PressureParserCallback2 callback) {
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
                // The cast relies on the constructor taking only a PressureParserCallback2.
                PressureParserCallback2 callBack = (PressureParserCallback2) getCallback();
                byte[] frames = ((ByteWrapper) validFrame).getBytes();

                byte[] bytes = new byte[4];
                // Bytes 3 to 6 hold the value; the three header bytes and the two bytes after the
                // value are not read. A frame shorter than 7 bytes makes arraycopy throw, and the
                // catch turns that into a logged error and a false result.
                System.arraycopy(frames, 3, bytes, 0, 4);
                pressure = HexDumpUtils.getFloat(bytes, 0);

                if (callBack != null) {
                    // Negative readings are reported as positive, so -3.5 is reported as 3.5.
                    callBack.pressureNotify2(Math.abs(pressure));
                }
                isParser = true;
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
        // The loop stops at size - 4, so a header starting in the last three bytes is not matched;
        // a frame there could not reach nine bytes anyway.
        for (int i = curPos; i < size - 3; i++) {
            int tmp1 = content[i];
            int tmp2 = content[i + 1];
            int tmp3 = content[i + 2];


            if (tmp1 == 0x01 && tmp2 == 0x03 && tmp3 == 0x04) {
                headerPos = i;
                break;
            }

        }
        return headerPos;
    }

    @Override
    public int searchEnd(byte[] content, int headerPos) {
        // The end is 9 bytes after the header. A header at 2 gives 11, which needs at least 11
        // bytes buffered; otherwise -1.
        int endPos = headerPos + 9;
        if (endPos > content.length) endPos = -1;
        return endPos;
    }


}
