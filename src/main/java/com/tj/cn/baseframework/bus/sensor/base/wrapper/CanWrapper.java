/*
 * Pairs a CAN identifier with its data bytes. The array is stored as passed, so later changes to
 * it show through.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * CAN 总线上的一帧：标识符和最多 8 个数据字节。
 */
public class CanWrapper implements Wrapper {
    private final int canId;
    private final byte[] data;

    public CanWrapper(int canId, byte[] data) {
        this.canId = canId;
        this.data = data;
    }

    public int getCanId() {
        return canId;
    }

    public byte[] getData() {
        return data;
    }
}
