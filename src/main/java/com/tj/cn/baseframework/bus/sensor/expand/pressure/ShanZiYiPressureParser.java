/*
 * Polls and decodes a pressure sensor. The constructor registers the CONNECT query under
 * "Request". searchHeader locates a reply starting 01 03 02, and searchEnd takes seven bytes from
 * there. parserFrame turns bytes 3–4 into a pressure in hundredths and passes it to the
 * PressureParserCallback. Bytes 5–6 are not checked.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pressure;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;

/**
 * 山紫亿
 *              01 03 02 00 00(高低位) 10 00(校验位)
 * query   上位机:01 03 00 04 00 01 C5 CB
 * request 传感器:01 03 02 00 00 10 00
 */
public class ShanZiYiPressureParser extends MultiSensorStrategy {

    private static final String TAG     = "ShanZiYiPressureParser";
    private static final String REQUEST = "Request";

    private static final byte[] CONNECT = {
            (byte) 0x01, (byte) 0x03, 0x00, 0x04, 0x00, 0x01, (byte) 0xC5, (byte) 0xCB};

    private RecycleQueue queue = new RecycleQueue(5, 3);

    public ShanZiYiPressureParser(String tag, PressureParserCallback callback) {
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

                // Frames that do not start with 01 03 02 return false. Any exception, such as one
                // from a frame shorter than five bytes, is logged and also leaves the result
                // false.
                if(newBytes[0] == 0x01 && newBytes[1] == 0x03 && newBytes[2] == 0x02) {

                    // Bytes 3–4 form an unsigned big-endian 16-bit value; e.g. 0x04, 0xD2 give
                    // 1234, which is reported as 12.34.
                    int value = ((newBytes[3] << 8) & 0xff00) | (newBytes[4] & 0xff);

                    float p = value / 100f;
                    if(callback!=null){
                        callback.pressureNotify(p);
                        Log.i(TAG,"--111-" + p);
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
        // The loop stops two bytes before the end so that i + 2 stays in range; the method returns
        // -1 when no header is found.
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
        // The end index is seven bytes past the header, or -1 when it passes the buffer length.
        int endIndex = headerCursor + 7;
        if (endIndex > bytes.length) {
            endIndex = -1;
        }
        return endIndex;
    }
}
