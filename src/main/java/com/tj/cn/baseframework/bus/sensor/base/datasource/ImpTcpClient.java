package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP 客户端：连到传感器（或串口服务器）的 IP（param.getDevice()）和端口（param.getBaudrate()）。
 */
public class ImpTcpClient extends AbsCommunication {
    private static final int CONNECT_TIMEOUT = 3000;

    private Socket socket;
    private volatile InputStream input;
    private volatile OutputStream output;

    public ImpTcpClient(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    public void connect() throws IOException {
        checkNotClosed();
        Socket s = new Socket();
        try {
            s.setTcpNoDelay(true);
            s.connect(new InetSocketAddress(param.getDevice(), param.getBaudrate()), CONNECT_TIMEOUT);
        } catch (IOException | IllegalArgumentException e) {
            s.close();
            throw new IOException(key + " 连接失败:" + e.getMessage(), e);
        }
        synchronized (this) {
            if (closed) {
                s.close();
                checkNotClosed();
            }
            socket = s;
            input = s.getInputStream();
            output = s.getOutputStream();
        }
    }

    @Override
    public boolean isConnected() {
        return input != null;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        InputStream in = input;
        if (in == null) {
            throw new IOException(key + " 未连接");
        }
        return in.read(buffer);
    }

    @Override
    public void write(byte[] data) throws IOException {
        OutputStream out = output;
        if (out == null) {
            throw new IOException(key + " 未连接");
        }
        synchronized (out) {
            out.write(data);
            out.flush();
        }
    }

    @Override
    public synchronized void disconnect() {
        input = null;
        output = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
