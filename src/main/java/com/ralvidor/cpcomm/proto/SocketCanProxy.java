/*
 * A SocketCanProtocol whose native side comes from native_socketcan_proxy_init with a device
 * number, in place of native_socketcan_proto_init. It adds a service-lost callback and a service
 * log level, and deletes that callback's id after the inherited release.
 */
package com.ralvidor.cpcomm.proto;

import android.util.Log;

import com.ralvidor.cpcomm.common.ServiceLostListener;
import com.ralvidor.cpcomm.exception.CPBusException;

/**
 * SocketCan代理。
 * 通过代理连接到服务，再由服务进行与Socketcan的交互操作。
 */

public class SocketCanProxy extends SocketCanProtocol {
    private static final String TAG = SocketCanProxy.class.getSimpleName();

    protected long mServiceLostListenerId;
    protected ServiceLostListener mServiceLostListener;

    /***
     * @param canfddev can设备序号
     */
    public SocketCanProxy(int canfddev) throws CPBusException{
        super(canfddev);
        // super(canfddev) selects the protected constructor, which skips
        // native_socketcan_proto_init. This call is therefore the socketcan init for the instance.
        native_socketcan_proxy_init(canfddev);
    }

    @Override
    public synchronized void release() {
        super.release();

        // Protocol.release(), reached through SocketCanProtocol, has already disconnected and
        // deleted the rx id.
        native_proto_listener_delete(mServiceLostListenerId);
    }

    public void setOnServiceLostListener(ServiceLostListener listener) {
        if (null == listener) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }
        mServiceLostListener = listener;
        native_proto_listener_delete(mServiceLostListenerId);
        // A null listener is logged and ignored. Otherwise the stored id is deleted before the id
        // from the new registration replaces it.
        mServiceLostListenerId = native_socketcan_proxy_reg_servicelost_listener(mProxyId, listener);
    }

    public void setServiceLogLevel(int level) {
        // level is passed unchanged, with no range check.
        native_socketcan_proxy_set_service_log_level(mProxyId, level);
    }

    private native void native_socketcan_proxy_init(int candev);
    private native long native_socketcan_proxy_reg_servicelost_listener(long proxyid, Object listener);
    private native void native_socketcan_proxy_set_service_log_level(long proxyid, int level);
}
