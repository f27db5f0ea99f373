/*
 * Connects a fresh socket on each attempt, with Nagle disabled and a 3000 ms timeout, then hands
 * it to attach. Any failure closes the socket and is rethrown as IOException.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP 客户端：连到传感器（或串口服务器）的 IP（param.getDevice()）和端口（param.getBaudrate()）。
 */
public class ImpTcpClient extends AbsTcpCommunication {
    private static final int CONNECT_TIMEOUT = 3000;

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
        attach(s);
    }
}
