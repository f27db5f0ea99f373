/*
 * Loads the cpcomm-jni library when the class is first used, and holds a native handle in
 * mProxyId.
 */
package com.ralvidor.cpbase;

/**
 * 本地对象的基类。
 * mProxyId 是本地端创建对象时写入的句柄，之后每次本地调用都带上它；release() 释放该句柄。
 */
public abstract class IThread {

    static {
        System.loadLibrary("cpcomm-jni");
    }

    protected long mProxyId;

    public long getProxyId() {
        return mProxyId;
    }

    public synchronized void release() {
        native_release(mProxyId);
        // Zeroing the handle after release means a second call passes 0 to native_release.
        mProxyId = 0L;
    }

    private native void native_release(long proxyid);
}
