/*
 * Parses fixed 9-byte Hall sensor frames that start with 01 03 04 and reports two unsigned 16-bit
 * values through HallParserCallback. The constructor registers the CONNECT bytes as a request
 * under the key Request with the base strategy. searchFrame uses searchHeader to find the first
 * header from a cursor and searchEnd to check that all nine bytes are present, then returns a copy
 * of the frame or null. parserFrame reads bytes 3 to 6 as two big-endian values.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class HallEncoderParser extends MultiSensorStrategy {
    private static final byte[] CONNECT= {(byte)0x01, (byte)0x03, (byte)0x1B,(byte)0x58, (byte)0x00,(byte)0x02,(byte)0x43,(byte)0x3C};
    private static final String REQUEST = "Request";
    private static final String TAG = "HallEncoder";

    public HallEncoderParser(String deviceKey,HallParserCallback serverCallback) {
        super(deviceKey,serverCallback);
        ByteWrapper reqAddr1 = new ByteWrapper();
        reqAddr1.setBytes(CONNECT);
        registerRequest(REQUEST,reqAddr1);
    }

    @Override
    public int searchEnd(byte[] tmp, int headerCursor) {
        // The returned end is exclusive, or -1 while the buffer does not yet hold the whole frame.
        // Example: a header at 5 in a 12-byte buffer gives 14, so -1.
        int tmpCursor = headerCursor + 9;
        if (tmpCursor > tmp.length) {
            return  -1;
        }
        return tmpCursor;
    }

    /**
     * Finds the index of the 01 03 04 frame header, or -1 if there is none.
     * @param buffer
     * @param beginCursor
     * @return
     */
    @Override
    public int searchHeader(byte[] buffer, int beginCursor) {
        // The bound stops three bytes before the end, so a header in the final three bytes is not
        // found. A frame starting there could not hold nine bytes anyway.
        for (int i = beginCursor; i < buffer.length - 3; ++i) {
            if ((buffer[i] == (byte) 0x01) && (buffer[i + 1] == (byte) 0x03) && (buffer[i + 2] == (byte)0x04)) {
                return i;
            }
        }
        return  -1;
    }

    @Override
    public byte[] searchFrame(byte[] data, int beginCursor) {
        byte[] frame = null;
        int headerCursor = searchHeader(data, beginCursor);
         if (headerCursor >= 0) {
            int endCursor = searchEnd(data, headerCursor);
            // A -1 end leaves frame null, and null is returned.
            if (endCursor > 0) {
                frame = new byte[endCursor - headerCursor];
                System.arraycopy(data, headerCursor, frame, 0, endCursor - headerCursor);
            }
        }
        return frame;
    }

    @Override
    public boolean parserFrame(Wrapper wrapperData) {
        boolean result = false;
        try {
            if (wrapperData instanceof ByteWrapper) {
                HallParserCallback callback = (HallParserCallback)getCallback();
                byte[] wrp = ((ByteWrapper) wrapperData).getBytes();
                byte[] packet = new byte[4];
                // Skips the 3-byte header and takes the four data bytes.
                System.arraycopy(wrp, 3, packet, 0, 4);
                // Each pair is combined big-endian and unsigned. Example: 00 01 02 00 gives head 1
                // and data 512.
                int head = (int) (packet[0] & 0xFF) << 8 | (int) packet[1] & 0xFF;
                int data = (int) (packet[2] & 0xFF) << 8 | (int) packet[3] & 0xFF;
                Log.d(TAG, "方向:"+head+" 数量:"+data);
                if(callback!=null){
                    callback.hallCallback(head,data);
                }
                result = true;
            }
        } catch (Exception ex) {
            Log.e(TAG,"传感器数据解析失败:"+ex.getMessage());
        }
        return result;
    }

}
