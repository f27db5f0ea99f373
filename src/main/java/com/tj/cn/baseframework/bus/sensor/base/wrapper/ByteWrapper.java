/*
 * Mutable carrier for one frame's bytes; the array is held as given, not copied.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 字节流链路（串口、TCP）上的一帧。
 */
public class ByteWrapper implements Wrapper {
    private byte[] bytes;

    public ByteWrapper() {
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
