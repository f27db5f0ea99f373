/*
 * Polls and decodes a water-pressure sensor that replies with the same 01 03 02 framing as
 * ShanZiYiPressureParser. The constructor registers its own CONNECT query under "Request", and
 * searchHeader and searchEnd frame seven-byte replies. parserFrame scales the 16-bit reading,
 * smooths it through a RecycleQueue and passes the smoothed value to the PressureParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;

public class WaterPressureParser extends MultiSensorStrategy {

    private static final String TAG     = "WaterPressureParser";
    private static final String REQUEST = "Request";

    private static final int minVoltage = 0;
    /**
     * Divisor for the raw reading, so a raw value equal to maxVoltage maps to 40.
     */
    private static final int maxVoltage = 2000;

    private static final byte[] CONNECT = {
            (byte) 0x01, (byte) 0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x84, 0x0A};

    /**
     * Filter state kept across all frames parsed by this instance; each new depth goes through
     * autoFilter, and its return value is what gets reported.
     */
    private RecycleQueue queue = new RecycleQueue(5, 3);

    public WaterPressureParser(String tag, PressureParserCallback callback) {
        super(tag, callback);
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
                byte[] newBytes = new byte[bytes.length];

                System.arraycopy(bytes,0,newBytes,0,bytes.length);

                // Frames with another prefix return false. Exceptions, such as one from a frame
                // shorter than five bytes, are logged below and also leave the result false.
                if(newBytes[0] == 0x01 && newBytes[1] == 0x03 && newBytes[2] == 0x02) {

                    // Unsigned big-endian 16-bit value; e.g. 0x03, 0xE8 = 1000 gives 40 * 1000 /
                    // 2000 = 20.0 before filtering.
                    int value = ((newBytes[3] << 8) & 0xff00) | (newBytes[4] & 0xff);

                    float depth = 40 * ((float) value) / (maxVoltage);

                    float tempData = (float) queue.autoFilter(depth);
                    if(callback!=null){
                        callback.pressureNotify(tempData);
                        Log.i(TAG,"--WaterPressureParser--" + tempData);
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:"+e.getMessage());
        }

        return result;
    }

    @Override
    public int searchHeader(byte[] bytes, int cursor) {
        int header = -1;
        int maxCursor = bytes.length;
        // The loop stops two bytes before the end so that i + 2 stays inside the array; the method
        // returns -1 when no header is found.
        for (int i = cursor; i < (maxCursor - 2); i++) {
            if (bytes[i] == 0x01 && bytes[i + 1] == 0x03 && bytes[i + 2] == 0x02) {
                header = i;
                break;
            }
        }
        return header;
    }

    @Override
    public int searchEnd(byte[] bytes, int headerCursor) {
        // Returns -1 until seven bytes from the header are buffered, so the caller waits for the
        // rest of the frame.
        int endIndex = headerCursor + 7;
        if (endIndex > bytes.length) {
            endIndex = -1;
        }
        return endIndex;
    }
}
