/*
 * Implements AbsCommunication over UDP. connect resolves the configured host, opens either a
 * multicast socket joined to the group or a socket on an ephemeral port, sets a 500 ms receive
 * timeout, and stores socket and target under the object lock. read and write move one datagram
 * each and throw until connect has succeeded; disconnect closes and clears the socket.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

/**
 * UDP 链路：地址 param.getDevice()，端口 param.getBaudrate()。组播地址时在该端口加入组播组收发；
 * 单播地址时从本机任意端口与对方收发。
 */
public class ImpUdp extends AbsCommunication {
    private static final int READ_TIMEOUT = 500;

    private volatile DatagramSocket socket;
    /**
     * Written under the lock before the volatile socket, so a writer that sees a non-null socket
     * also sees this address.
     */
    private InetAddress address;

    public ImpUdp(String key, ConnectionParam param) {
        super(key, param);
    }

    @Override
    public void connect() throws IOException {
        checkNotClosed();
        InetAddress target = InetAddress.getByName(param.getDevice());
        DatagramSocket s;
        if (target.isMulticastAddress()) {
            // Binds to the configured port so that group traffic sent to that port is received.
            MulticastSocket ms = new MulticastSocket(param.getBaudrate());
            try {
                ms.joinGroup(target);
            } catch (IOException | RuntimeException e) {
                ms.close();
                throw e;
            }
            s = ms;
        } else {
            s = new DatagramSocket();
        }
        try {
            s.setSoTimeout(READ_TIMEOUT);
        } catch (IOException | RuntimeException e) {
            s.close();
            throw e;
        }
        // If closed was set while the socket was being prepared, the new socket is closed here
        // instead of being stored.
        synchronized (this) {
            if (closed) {
                s.close();
                checkNotClosed();
            }
            address = target;
            socket = s;
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        DatagramSocket s = socket;
        if (s == null) {
            throw new IOException(key + " 未连接");
        }
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            // A datagram longer than buffer is cut to buffer.length bytes and the rest is lost; a
            // timeout returns 0, so the caller regains control at least every 500 ms.
            s.receive(packet);
        } catch (SocketTimeoutException e) {
            return 0;
        }
        return packet.getLength();
    }

    @Override
    public void write(byte[] data) throws IOException {
        DatagramSocket s = socket;
        if (s == null) {
            throw new IOException(key + " 未连接");
        }
        s.send(new DatagramPacket(data, data.length, address, param.getBaudrate()));
    }

    @Override
    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
