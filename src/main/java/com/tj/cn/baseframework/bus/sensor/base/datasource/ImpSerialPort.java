/*
 * Serial link built on jSerialComm. connect configures the port before opening it: 8N1,
 * semi-blocking reads with a 500 ms timeout, and RS485 mode for type 1. The port is published only
 * if the link was not closed in the meantime. read and write use the published port and turn
 * negative library results into IOException.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.fazecast.jSerialComm.SerialPort;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;

/**
 * 串口：设备名 param.getDevice()，波特率 param.getBaudrate()，8 数据位、1 停止位、无校验；
 * 串口类型为 RS485（SerialTypeDeviceUtil 序号 1）时打开 RS485 收发控制。
 */
public class ImpSerialPort extends AbsCommunication {
    /**
     * Milliseconds: a read returns as soon as any bytes arrive, or 0 after this long with none.
     */
    private static final int READ_TIMEOUT = 500;
    private static final int TYPE_RS485 = 1;

    private volatile SerialPort port;

    public ImpSerialPort(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    public void connect() throws IOException {
        checkNotClosed();
        SerialPort p;
        try {
            // An unusable name raises a runtime exception here; wrapping it keeps the failure an
            // IOException for the caller.
            p = SerialPort.getCommPort(param.getDevice());
        } catch (RuntimeException e) {
            throw new IOException(key + " 串口无效:" + param.getDevice(), e);
        }
        p.setComPortParameters(param.getBaudrate(), 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, READ_TIMEOUT, 0);
        if (param.getType() == TYPE_RS485) {
            // Turns on RS485 mode with RTS active high and no delay before or after sending.
            p.setRs485ModeParameters(true, true, 0, 0);
        }
        if (!p.openPort()) {
            throw new IOException(key + " 串口打开失败:" + param.getDevice());
        }
        synchronized (this) {
            // Shares the lock with disconnect. Without it, a close during openPort would leave
            // this port open and published after the link was closed.
            if (closed) {
                p.closePort();
                checkNotClosed();
            }
            port = p;
        }
    }

    @Override
    public boolean isConnected() {
        return port != null;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        SerialPort p = port;
        if (p == null) {
            throw new IOException(key + " 未连接");
        }
        int n = p.readBytes(buffer, buffer.length);
        // A negative count is an error; 0 is a timeout with no data and is passed through.
        if (n < 0) {
            throw new IOException(key + " 串口读取失败");
        }
        return n;
    }

    @Override
    public void write(byte[] data) throws IOException {
        SerialPort p = port;
        if (p == null) {
            throw new IOException(key + " 未连接");
        }
        if (p.writeBytes(data, data.length) < 0) {
            throw new IOException(key + " 串口写入失败");
        }
    }

    @Override
    public synchronized void disconnect() {
        if (port != null) {
            port.closePort();
            port = null;
        }
    }
}
