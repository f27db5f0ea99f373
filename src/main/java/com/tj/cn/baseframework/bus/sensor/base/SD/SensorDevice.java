/*
 * Runs one sensor link on two daemon threads. The read thread reconnects when needed, appends
 * incoming bytes to a shared buffer under bufferLock, and lets the strategy cut and parse frames.
 * The poll thread sends the strategy's requests every pollInterval while the link is up. open
 * starts the threads once; close stops them by clearing running, closing the client and
 * interrupting both. Data that arrives already framed can bypass the byte buffer through
 * onFrame(Wrapper).
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.IOException;

/**
 * 一台传感器设备：读取线程连接链路、把收到的字节接到缓冲后面，用协议切出帧并解析；
 * 轮询线程按 pollInterval 把协议登记的请求发给设备。链路断开后每隔 RETRY_INTERVAL 重连。
 * 协议为 null 时只连接链路，不轮询也不解析。
 */
public class SensorDevice {
    private static final String TAG = "SensorDevice";
    private static final long RETRY_INTERVAL = 1000;
    /**
     * 找不到帧头时保留的缓冲尾部，以免切断跨两次读取的帧头。
     */
    private static final int KEEP_TAIL = 16;
    /**
     * Caps the bytes carried between reads, so a stream that never completes a frame cannot grow
     * the buffer without bound.
     */
    private static final int MAX_BUFFER = 64 * 1024;

    protected final String deviceKey;
    protected final AbsCommunication client;
    protected final MultiSensorStrategy strategy;
    protected long pollInterval = 200;

    private final Object bufferLock = new Object();
    private byte[] buffer = new byte[0];
    private volatile boolean running = false;
    private Thread readThread;
    private Thread pollThread;

    public SensorDevice(String deviceKey, AbsCommunication client, MultiSensorStrategy strategy) {
        this.deviceKey = deviceKey;
        this.client = client;
        this.strategy = strategy;
    }

    public synchronized void open() {
        // A second open while running, or a device without a client, starts nothing.
        if (running || client == null) {
            return;
        }
        running = true;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, deviceKey + "-read");
        readThread.setDaemon(true);
        readThread.start();
        if (strategy != null) {
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    pollLoop();
                }
            }, deviceKey + "-poll");
            pollThread.setDaemon(true);
            pollThread.start();
        }
    }

    public synchronized void close() {
        // running is cleared before the client is closed, so the IOException the read thread then
        // gets ends its loop instead of being logged and retried.
        running = false;
        if (client != null) {
            client.close();
        }
        if (readThread != null) {
            // The interrupt wakes a thread sleeping in pause; pause then returns false and the
            // loop exits.
            readThread.interrupt();
            readThread = null;
        }
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
    }

    private void readLoop() {
        byte[] data = new byte[1024];
        while (running) {
            try {
                if (!client.isConnected()) {
                    client.connect();
                    // Bytes received before the reconnect are dropped so they are never joined to
                    // the new stream.
                    clearBuffer();
                }
                int n = client.read(data);
                // A negative count means the link closed; disconnecting makes the next pass
                // reconnect without waiting.
                if (n < 0) {
                    client.disconnect();
                } else if (n > 0) {
                    onReceive(data, n);
                }
            } catch (IOException e) {
                if (!running) {
                    break;
                }
                Log.e(TAG, deviceKey + " 通讯异常:" + e.getMessage());
                client.disconnect();
                // Waits RETRY_INTERVAL before reconnecting; an interrupt during the wait ends the
                // thread.
                if (!pause(RETRY_INTERVAL)) {
                    break;
                }
            }
        }
    }

    private void pollLoop() {
        while (running) {
            if (client.isConnected()) {
                // A failed send is logged, and the rest of the round is still sent.
                for (Wrapper request : strategy.getRequests()) {
                    try {
                        sendRequest(request);
                    } catch (IOException e) {
                        Log.e(TAG, deviceKey + " 发送失败:" + e.getMessage());
                    }
                }
            }
            if (!pause(pollInterval)) {
                break;
            }
        }
    }

    private boolean pause(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * 发送一条轮询请求；字节链路发送 ByteWrapper 的内容，其他帧类型由子类发送。
     */
    protected void sendRequest(Wrapper request) throws IOException {
        if (request instanceof ByteWrapper) {
            client.write(((ByteWrapper) request).getBytes());
        }
    }

    private void clearBuffer() {
        synchronized (bufferLock) {
            buffer = new byte[0];
        }
    }

    /**
     * 收到的字节接到缓冲后面，切出并解析所有完整的帧；不完整的帧留在缓冲中等后续字节。
     */
    public void onReceive(byte[] data, int length) {
        synchronized (bufferLock) {
            // Parsing runs inside bufferLock, so parser callbacks execute while the lock is held
            // and concurrent calls are handled one at a time.
            buffer = cutFrames(data, length);
        }
    }

    private byte[] cutFrames(byte[] data, int length) {
        byte[] joined = new byte[buffer.length + length];
        System.arraycopy(buffer, 0, joined, 0, buffer.length);
        System.arraycopy(data, 0, joined, buffer.length, length);
        // Without a strategy nothing can be framed, so all received bytes are discarded.
        if (strategy == null) {
            return new byte[0];
        }
        int cursor = 0;
        while (cursor < joined.length) {
            int header;
            byte[] frame;
            try {
                header = strategy.searchHeader(joined, cursor);
                // With no header found, only the last KEEP_TAIL bytes survive; for example, 100
                // joined bytes with cursor 0 keep bytes 84 to 99.
                if (header < 0) {
                    // 没有帧头：只留下尾部几个字节
                    cursor = Math.max(cursor, joined.length - KEEP_TAIL);
                    break;
                }
                frame = strategy.searchFrame(joined, header);
            } catch (RuntimeException e) {
                Log.e(TAG, deviceKey + " 分帧失败:" + e.getMessage());
                // If the strategy throws while searching, everything received so far is dropped.
                cursor = joined.length;
                break;
            }
            if (frame == null) {
                // 帧不完整：从帧头起保留
                cursor = header;
                break;
            }
            // A parsed frame is consumed whole, while a rejected or empty one advances past only
            // its first byte; with the default strategy, the rest of the buffer is retried one
            // byte shorter each time.
            if (frame.length > 0 && onFrame(frame)) {
                cursor = header + frame.length;
            } else {
                // 不能解析：跳过这个帧头字节重新找
                cursor = header + 1;
            }
        }
        // Keeps at most MAX_BUFFER bytes; if a frame starting at index 10 is still incomplete in
        // 70000 bytes, from becomes 70000 - 65536 = 4464 and the oldest bytes are lost.
        int from = Math.max(cursor, joined.length - MAX_BUFFER);
        byte[] rest = new byte[joined.length - from];
        System.arraycopy(joined, from, rest, 0, rest.length);
        return rest;
    }

    private boolean onFrame(byte[] frame) {
        ByteWrapper wrapper = new ByteWrapper();
        wrapper.setBytes(frame);
        return onFrame(wrapper);
    }

    /**
     * 把已成帧的数据（如 CAN 帧）交给协议解析。
     */
    public boolean onFrame(Wrapper frame) {
        // Returns false when there is no strategy, and a parser exception is logged and treated as
        // an unrecognized frame.
        if (strategy == null) {
            return false;
        }
        try {
            return strategy.parserFrame(frame);
        } catch (RuntimeException e) {
            Log.e(TAG, deviceKey + " 解析失败:" + e.getMessage());
            return false;
        }
    }
}
