/*
 * Base for the protocol classes. The static block loads the cpcomm-jni library, and connect joins
 * this instance to a data link and a port by their proxy ids; disconnect and release undo that.
 * Subclasses fill mRxListener and mRxListenerId from their receive setters. Subclasses that
 * override release() call this one first.
 */
package com.ralvidor.cpcomm.proto;

import com.ralvidor.cpbase.IThread;
import com.ralvidor.cpcomm.datalink.DataLink;
import com.ralvidor.cpcomm.exception.CPBusException;
import com.ralvidor.cpcomm.port.Port;

/**
 * 通讯协议
 */

public abstract class Protocol extends IThread {
    private static final String TAG = Protocol.class.getSimpleName();

    protected long mRxListenerId;
    protected Object mRxListener;

    /**
     * 0xff is 255, far below the smallest listed rate of 125000, so it cannot match any of them.
     */
    public final static int CAN_BAUD_INVAILD = 0xff;
    public final static int CAN_BAUD_125K    = 125000;
    public final static int CAN_BAUD_250K    = 250000;
    public final static int CAN_BAUD_500K    = 500000;
    public final static int CAN_BAUD_1M      = 1000000;
    public final static int CAN_BAUD_2M      = 2000000;
    public final static int CAN_BAUD_5M      = 5000000;

    static {
        // Runs once, when Protocol is initialized, and that happens before any subclass is
        // initialized. The library is therefore loaded before any native method here or in a
        // subclass can be called.
        System.loadLibrary("cpcomm-jni");
    }

    public void connect(DataLink datalink, Port port) throws CPBusException {
        // A null datalink or port is sent as id 0.
        long datalinkid = (null == datalink) ? 0L : datalink.getProxyId();
        long portid = (null == port) ? 0L : port.getProxyId();
        native_proto_connect(mProxyId, datalinkid, portid);
    }

    public void disconnect() {
        native_proto_disconnect(mProxyId);
        native_proto_listener_delete(mRxListenerId);                       // 清理监听接口
        // Zeroing the id means a later release() passes 0 instead of the deleted id. connect()
        // does not register a listener again, so the receive setter has to be called again after
        // reconnecting.
        mRxListenerId = 0L;
    }

    public boolean isConnected() {
        return native_proto_isconnected(mProxyId);
    }

    public boolean isReady() {
        return native_proto_isready(mProxyId);
    }

    public String getVersion() {
        return native_proto_getver(mProxyId);
    }

    /*******************************************************
     *******************************************************
     *
     * jni端。调用本地代码
     *
     *******************************************************
     *******************************************************/
    private native void native_proto_connect(long proxyid, long datalinkid, long portid);
    private native void native_proto_disconnect(long proxyid);
    private native boolean native_proto_isconnected(long proxyid);
    private native String native_proto_getver(long proxyid);
    protected native void native_proto_listener_delete(long flag);
    private native boolean native_proto_isready(long proxyid);

    @Override
    public synchronized void release() {
        // When not connected, disconnect() is skipped and the rx id keeps its value, so the delete
        // below removes it. When connected, disconnect() has already deleted it, and the delete
        // below gets 0.
        if(isConnected())
            disconnect();
        super.release();

        /***
         *  清理回调接口
         */
        native_proto_listener_delete(mRxListenerId);
    }
}
