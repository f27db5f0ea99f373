package com.tj.cn.commonutils.utils.byteHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 组帧: collects a binary frame field by field. Numbers are written in the order chosen at
 * construction: ExChange(false) writes high byte first (big-endian), ExChange(true) low byte first.
 */
public class ExChange {

    private final ByteOrder order;
    private byte[] all = new byte[0];

    public ExChange(boolean littleEndian) {
        this.order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    /**
     * Adds bytes as they are: at the end of the frame, or, with toHead, in front of what is there.
     */
    public void AddBytes(byte[] bytes, boolean toHead) {
        byte[] joined = new byte[all.length + bytes.length];
        if (toHead) {
            System.arraycopy(bytes, 0, joined, 0, bytes.length);
            System.arraycopy(all, 0, joined, bytes.length, all.length);
        } else {
            System.arraycopy(all, 0, joined, 0, all.length);
            System.arraycopy(bytes, 0, joined, all.length, bytes.length);
        }
        all = joined;
    }

    /**
     * 4 bytes
     */
    public void AddIntAsBytes(int value) {
        AddBytes(ByteBuffer.allocate(4).order(order).putInt(value).array(), false);
    }

    /**
     * 4 bytes, IEEE 754
     */
    public void AddFloatAsBytes(float value) {
        AddBytes(ByteBuffer.allocate(4).order(order).putFloat(value).array(), false);
    }

    /**
     * 8 bytes, IEEE 754
     */
    public void AddDoubleAsBytes(double value) {
        AddBytes(ByteBuffer.allocate(8).order(order).putDouble(value).array(), false);
    }

    public byte[] GetAllBytes() {
        return all.clone();
    }
}
