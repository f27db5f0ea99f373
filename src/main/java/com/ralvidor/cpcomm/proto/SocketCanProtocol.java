/*
 * Drives a SocketCAN device through native code. The public constructor runs
 * native_socketcan_proto_init, and the protected one skips it so that a subclass can run its own
 * init. Classic and CAN FD frames go through separate send methods. Rates are set as a baud and
 * databaud pair, and filters are added or cleared by id and mask.
 */
package com.ralvidor.cpcomm.proto;

import android.util.Log;

import com.ralvidor.cpcomm.common.SocketCanFrameRxListener;
import com.ralvidor.cpcomm.frame.ISocketCanFrame;

/**
 * SocketCan 协议。
 * 使用方法
 *
 * 收发前，使用 setCanFrameRxCallback() 注册一个can帧接收回调函数。
 * 使用 setCANBaudrate() 配置波特率。
 *
 * 1. 如果操作的是标准can帧，则调用 sendCanFrame() 发送。
 * 2. 如果操作的是canfd帧，则调用 sendCanfdFrame() 发送。
 */

public class SocketCanProtocol  extends Protocol implements ISocketCanFrame {
    private static final String TAG = SocketCanProtocol.class.getSimpleName();
    public SocketCanProtocol() {
        super();

        native_socketcan_proto_init();
    }
    /**
     * canfddev is not used here. The subclass calling this, such as SocketCanProxy, runs its own
     * native init after it returns.
     */
    protected SocketCanProtocol(int canfddev){
        super();

        // do nothing
    };

    @Override
    public void sendCanFrame(int canid, int dlc, byte[] data) {
        // canid, dlc and data go to native code with no Java check.
        native_socketcan_proto_send_canframe(mProxyId, canid, dlc, data);
    }

    @Override
    public void sendCanfdFrame(int canid, int flags, int datalen, byte[] data) {
        // flags and datalen are passed as given, and datalen is not compared with data.length.
        native_socketcan_proto_send_canfdframe(mProxyId, canid, flags, datalen, data);
    }

    @Override
    public void setCanFrameRxCallback(SocketCanFrameRxListener listener) {
        if (listener == null) {
            Log.e(TAG, "listener must not be null!!!");
            return;
        }

        mRxListener = listener;
        native_proto_listener_delete(mRxListenerId);
        mRxListenerId = native_socketcan_proto_reg_rxlistener(mProxyId, mRxListener);
    }

    @Override
    public void setCANBaudrate(int baud, int databaud) {
        // Both values are for this one device. Compare CPVxProtocol.setCANBaudrate, where the two
        // values are baud1 and baud2.
        native_socketcan_set_can_baudrate(mProxyId, baud, databaud);
    }

    @Override
    public boolean isCanfd() {
        // Native code is asked on every call; nothing is cached in Java.
        return native_socketcan_is_canfd(mProxyId);
    }

    public void addFilter(int can_id, int can_mask) {
        // can_id and can_mask are forwarded unchanged, and clearFilters takes no arguments besides
        // the handle.
        native_socketcan_add_filter(mProxyId, can_id, can_mask);
    }

    public void clearFilters() {
        native_socketcan_clear_filters(mProxyId);
    }


    private native void native_socketcan_proto_init();
    private native void native_socketcan_proto_send_canframe(long proxyid, int canid, int dlc, byte[] data);
    private native void native_socketcan_proto_send_canfdframe(long proxyid, int canid, int flags, int datalen, byte[] data);
    private native long native_socketcan_proto_reg_rxlistener(long proxyid, Object listener);
    private native void native_socketcan_set_can_baudrate(long proxyid, int baud, int databaud);
    private native boolean native_socketcan_is_canfd(long proxyid);
    private native void native_socketcan_add_filter(long proxyid, int canid, int canmask);
    private native void native_socketcan_clear_filters(long proxyid);

}
