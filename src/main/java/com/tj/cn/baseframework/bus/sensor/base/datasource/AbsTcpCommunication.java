/*
 * Shared TCP plumbing: a subclass connects a socket and hands it to attach, which publishes its
 * streams. read and write use those streams. disconnect clears them and closes the socket, so the
 * link can be connected again.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * TCP 链路（ImpTcpClient、ImpTcpServer）共有的部分：子类在 connect 中得到已连通的 Socket 后交给 attach，
 * 之后经它的流收发，disconnect 关闭它。
 */
public abstract class AbsTcpCommunication extends AbsCommunication {
    /**
     * Guarded by this object's lock; the streams are volatile so read and write can check them
     * without taking it.
     */
    private Socket socket;
    private volatile InputStream input;
    private volatile OutputStream output;

    public AbsTcpCommunication(String key, ConnectionParam param) {
        super(key, param);
    }

    /**
     * 启用已连通的 s；链路已 close 时关闭 s 并抛出 IOException。
     */
    protected synchronized void attach(Socket s) throws IOException {
        // Uses the same lock as disconnect, so a late connect cannot undo a close that already
        // ran: the new socket is closed and the check throws.
        if (closed) {
            s.close();
            checkNotClosed();
        }
        socket = s;
        input = s.getInputStream();
        output = s.getOutputStream();
    }

    @Override
    public boolean isConnected() {
        // A non-null input stream is the connected state; disconnect nulls it first.
        return input != null;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        InputStream in = input;
        if (in == null) {
            throw new IOException(key + " 未连接");
        }
        // Returns -1 at end of stream when the peer closes, matching the base contract.
        return in.read(buffer);
    }

    @Override
    public void write(byte[] data) throws IOException {
        OutputStream out = output;
        if (out == null) {
            throw new IOException(key + " 未连接");
        }
        // Locking on the stream keeps two writers' frames from interleaving.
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
