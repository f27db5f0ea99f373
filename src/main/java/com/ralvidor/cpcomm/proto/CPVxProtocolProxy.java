/*
 * A CPVx protocol whose native side is set up by native_cpvxprotoproxy_init. It adds a
 * service-lost callback and a service log level, and extends release() so that the service-lost id
 * is deleted after all the inherited cleanup.
 */
package com.ralvidor.cpcomm.proto;

import android.util.Log;

import com.ralvidor.cpcomm.common.ServiceLostListener;
import com.ralvidor.cpcomm.exception.CPBusException;

/**
 * cpvx代理协议。
 * 通过代理连接到服务，再由服务进行与vx的交互操作。
 */

public class CPVxProtocolProxy extends CPVxProtocol {
    private static final String TAG = CPVxProtocolProxy.class.getSimpleName();

    protected long mServiceLostListenerId;
    protected ServiceLostListener mServiceLostListener;

    public CPVxProtocolProxy() throws CPBusException {
        super();

        // Runs only after super() has returned, so the base constructors have finished before the
        // proxy is initialised.
        native_cpvxprotoproxy_init();
    }

    @Override
    public synchronized void release() {
        super.release();

        // CPVxProtocol.release() has already deleted the rx id and the six callback ids, so the
        // service-lost id is the last one deleted.
        native_proto_listener_delete(mServiceLostListenerId);
    }

    public void setOnServiceLostListener(ServiceLostListener listener) {
        if (null == listener) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }
        mServiceLostListener = listener;
        // Same rule as the other setters: null is logged and ignored, and the stored id is
        // deleted before a new one replaces it.
        native_proto_listener_delete(mServiceLostListenerId);
        // The parameter is registered directly; it is the same object just stored in
        // mServiceLostListener.
        mServiceLostListenerId = native_cpvxprotoproxy_reg_servicelost_listener(mProxyId, listener);
    }

    public void setServiceLogLevel(int level) {
        // level is passed unchanged, with no range check.
        native_cpvxprotoproxy_set_service_log_level(mProxyId, level);
    }

    private native void native_cpvxprotoproxy_init();
    private native long native_cpvxprotoproxy_reg_servicelost_listener(long proxyid, Object listener);
    private native void native_cpvxprotoproxy_set_service_log_level(long proxyid, int level);
}
