package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;

/**
 * 传感器的通讯链路（串口、TCP 客户端、TCP 服务端）。SensorDevice 在读取线程中 connect 并 read，
 * 在轮询线程中 write；链路断开后 disconnect，再次 connect 即重连；close 后不再连接。
 */
public abstract class AbsCommunication {
    protected final String key;
    protected final ConnectionParam param;
    protected volatile boolean closed = false;

    public AbsCommunication(String key, ConnectionParam param) {
        this.key = key;
        this.param = param;
    }

    /**
     * 建立链路，可能阻塞（TCP 服务端等待设备连入）。失败时抛出 IOException。
     */
    public abstract void connect() throws IOException;

    public abstract boolean isConnected();

    /**
     * 读取收到的字节，返回字节数；0 表示本次等待内没有数据，-1 表示对端已断开。
     */
    public abstract int read(byte[] buffer) throws IOException;

    public abstract void write(byte[] data) throws IOException;

    /**
     * 断开当前链路，之后可再次 connect。
     */
    public abstract void disconnect();

    /**
     * 释放链路，阻塞中的 connect / read 随之返回。
     */
    public void close() {
        closed = true;
        disconnect();
    }

    protected void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException(key + " 链路已关闭");
        }
    }
}
