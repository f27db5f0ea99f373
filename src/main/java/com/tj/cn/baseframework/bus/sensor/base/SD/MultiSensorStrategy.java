/*
 * Base protocol for a sensor link. Subclasses register the request frames that SensorDevice sends
 * on each poll. They may override searchHeader and searchEnd to locate frames, and they must
 * implement parserFrame. searchFrame combines the two searches, and SensorDevice calls it for each
 * candidate frame.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 传感器协议：登记设备要轮询发送的请求帧，从接收缓冲中切出一帧（searchHeader / searchEnd /
 * searchFrame），并解析一帧（parserFrame），解出的数值经回调交给传感器服务。
 */
public abstract class MultiSensorStrategy {
    protected final String deviceKey;
    private final ParserCallback callback;
    /**
     * Keeps requests in first-registration order, and a replaced key keeps its place, so the poll
     * order stays stable.
     */
    private final Map<String, Wrapper> requests = new LinkedHashMap<>();

    public MultiSensorStrategy(String deviceKey, ParserCallback callback) {
        this.deviceKey = deviceKey;
        this.callback = callback;
    }

    public ParserCallback getCallback() {
        return callback;
    }

    /**
     * 登记一条轮询请求，同一 key 再次登记时替换。
     */
    public void registerRequest(String key, Wrapper request) {
        synchronized (requests) {
            requests.put(key, request);
        }
    }

    public List<Wrapper> getRequests() {
        synchronized (requests) {
            // Returns a copy, so the poll thread can iterate while another thread registers
            // requests.
            return new ArrayList<>(requests.values());
        }
    }

    /**
     * 帧头位置，默认从 cursor 开始的任意字节都可作帧头；没有数据时返回 -1。
     */
    public int searchHeader(byte[] buffer, int cursor) {
        return cursor < buffer.length ? cursor : -1;
    }

    /**
     * 帧尾位置（不含），默认取到缓冲末尾；-1 表示帧还不完整。
     */
    public int searchEnd(byte[] buffer, int headerCursor) {
        // With both defaults, everything from the cursor to the end of the buffer becomes one
        // frame.
        return headerCursor < buffer.length ? buffer.length : -1;
    }

    /**
     * 从 cursor 开始切出一帧 [帧头, 帧尾)。帧尾正好在缓冲末尾也是完整的一帧；
     * 没有帧头或帧不完整时返回 null。
     */
    public byte[] searchFrame(byte[] buffer, int cursor) {
        int header = searchHeader(buffer, cursor);
        if (header < 0) {
            return null;
        }
        int end = searchEnd(buffer, header);
        // Rejects empty frames and ends past the buffer; for example, header 3 and end 10 in a
        // 10-byte buffer give a 7-byte frame.
        if (end <= header || end > buffer.length) {
            return null;
        }
        byte[] frame = new byte[end - header];
        System.arraycopy(buffer, header, frame, 0, end - header);
        return frame;
    }

    /**
     * 解析一帧，能识别时返回 true。
     */
    public abstract boolean parserFrame(Wrapper frame);
}
