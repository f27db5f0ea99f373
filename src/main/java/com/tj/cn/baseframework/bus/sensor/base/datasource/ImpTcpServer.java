/*
 * Listening link that keeps one server socket across reconnects. connect binds it on first use,
 * then blocks in accept outside the lock and attaches the accepted socket. disconnect closes only
 * the accepted socket; close also closes the listener, which ends a pending accept with an
 * exception.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * TCP 服务端：在端口 param.getBaudrate() 上监听，传感器（或串口服务器）连入后与其收发；
 * 连接断开后等待下一次连入。
 */
public class ImpTcpServer extends AbsTcpCommunication {
    private ServerSocket server;

    public ImpTcpServer(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    public void connect() throws IOException {
        ServerSocket listening;
        synchronized (this) {
            checkNotClosed();
            if (server == null) {
                ServerSocket ss = new ServerSocket();
                try {
                    ss.setReuseAddress(true);
                    // Binds the port on every local address; reuse is set before bind so a
                    // recently used port can be bound again.
                    ss.bind(new InetSocketAddress(param.getBaudrate()));
                } catch (IOException | IllegalArgumentException e) {
                    ss.close();
                    throw new IOException(key + " 监听失败:" + e.getMessage(), e);
                }
                server = ss;
            }
            listening = server;
        }
        // Runs outside the lock so close can take the lock and close the listener while this call
        // waits.
        Socket s = listening.accept();
        try {
            s.setTcpNoDelay(true);
        } catch (IOException e) {
            s.close();
            throw e;
        }
        attach(s);
    }

    @Override
    public void close() {
        super.close();
        synchronized (this) {
            if (server != null) {
                try {
                    server.close();
                } catch (IOException ignored) {
                }
                server = null;
            }
        }
    }
}
