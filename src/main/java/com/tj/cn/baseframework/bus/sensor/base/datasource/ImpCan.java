/*
 * CAN link whose data arrives through the listener rather than through read. connect builds a
 * fresh protocol object with the listener and a data link for the configured device, connects,
 * then sets the baud rate. read only paces the reader loop, and write always fails. disconnect
 * releases both objects so connect can start over.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.ralvidor.cpcomm.common.CPCanFrameRxListener;
import com.ralvidor.cpcomm.datalink.DataLink;
import com.ralvidor.cpcomm.exception.CPBusException;
import com.ralvidor.cpcomm.proto.CPV3Protocol;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * CAN 链路：经 MCU（CPV3Protocol）收 CAN 帧。param.getDevice() 为 MCU 数据链路地址（CAN 设置的设备），
 * param.getBaudrate() 为两路 CAN 的波特率。收到的帧由 MCU 的接收线程交给 listener；
 * read 不交出字节，只等待链路断开（返回 -1），SensorDevice 随后重连。
 */
public class ImpCan extends AbsCommunication {
    /**
     * Milliseconds that read sleeps while connected, so the reader loop wakes about five times a
     * second.
     */
    private static final long WAIT = 200;

    private final CPCanFrameRxListener listener;
    private CPV3Protocol protocol;
    private DataLink link;

    public ImpCan(String key, ConnectionParam param, CPCanFrameRxListener listener) {
        super(key, param);
        this.listener = listener;
    }

    @Override
    public synchronized void connect() throws IOException {
        checkNotClosed();
        // Releases anything left from an earlier connection before building new objects.
        disconnect();
        protocol = new CPV3Protocol();
        protocol.setCanFrameRxListener(listener);
        link = new DataLink(param.getDevice());
        try {
            protocol.connect(link, null);
        } catch (CPBusException e) {
            // Releases the half-built protocol and link before reporting the failure.
            disconnect();
            throw new IOException(key + " 连接失败:" + e.getMessage(), e);
        }
        // The same value is applied to both CAN channels.
        protocol.setCANBaudrate(param.getBaudrate(), param.getBaudrate());
    }

    @Override
    public synchronized boolean isConnected() {
        return protocol != null && protocol.isConnected();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (!isConnected()) {
            // Returns -1 when there is no protocol or it reports disconnected, which makes the
            // caller reconnect.
            return -1;
        }
        try {
            Thread.sleep(WAIT);
        } catch (InterruptedException e) {
            // The interrupt ends the read with an IOException subtype, so the caller's IOException
            // handling covers it.
            throw new InterruptedIOException(key + " 读取中断");
        }
        // 0 means no bytes this round; the frames went straight to the listener.
        return 0;
    }

    @Override
    public void write(byte[] data) throws IOException {
        throw new IOException(key + " CAN 链路不发送字节流");
    }

    @Override
    public synchronized void disconnect() {
        if (protocol != null) {
            protocol.release();
            protocol = null;
        }
        if (link != null) {
            link.release();
            link = null;
        }
    }
}
