/*
 * Frames and decodes the KG1 byte protocol. The constructor registers a fixed eight-byte request
 * under TAG. searchHeader finds a reply by the bytes 01 02 01, and searchEnd sets the frame end
 * six bytes after that header. parserFrame reads byte 3 as a state and reports it inverted through
 * the KG1Callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.kg1;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class KG1Strategy extends MultiSensorStrategy {

    private static final String TAG       = "KG1Strategy";
    private static final byte[] REQUEST = {
                    (byte) 0x01, (byte) 0x02, 0x00, 0x00, 0x00, 0x01, (byte) 0xB9, (byte) 0xCA};

    public KG1Strategy(ParserCallback callback) {
        super(TAG, callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(REQUEST);
        registerRequest(TAG, byteWrapper);
    }

    @Override
    public int searchHeader(byte[] bytes, int cursor) {
        int header = -1;
        int maxCursor = bytes.length;
        // The loop stops two bytes before the end so that i + 2 stays inside the array; the method
        // returns -1 when no header follows the cursor.
        for (int i = cursor; i < (maxCursor - 2); i++) {
            if ((bytes[i] == 0x01) && (bytes[i + 1] == 0x02)&& (bytes[i + 2] == 0x01)) {
                header = i;
                break;
            }
        }
        return header;
    }

    @Override
    public int searchEnd(byte[] bytes, int headerCursor) {
        // Returns -1 while fewer than six bytes from the header are buffered, so the caller can
        // wait for more data.
        int endIndex = headerCursor + 6;
        if (endIndex > bytes.length) {
            endIndex = -1;
        }
        return endIndex;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean result = false;
        if (wrapper instanceof ByteWrapper) {
            KG1Callback callback = (KG1Callback) getCallback();
            ByteWrapper byteWrapper = (ByteWrapper)wrapper;
            int state = byteWrapper.getBytes()[3] & 0xFF;
            // Only 0 and 1 are accepted, and they are reported inverted: 0 as 1 and 1 as 0, always
            // with 0 as the second argument. Any other value returns false.
            if(state<=1){
                if(callback!=null){
                    callback.reactNotify(state==0?1:0,0);
                }
                result = true;
            }
        }
        return result;
    }
}
