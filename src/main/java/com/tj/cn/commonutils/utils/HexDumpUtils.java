package com.tj.cn.commonutils.utils;

/**
 * 字节转换
 */
public class HexDumpUtils {

    /**
     * Four bytes from offset as an IEEE 754 float, high byte first (Modbus register order):
     * 41 48 00 00 is 12.5.
     */
    public static float getFloat(byte[] b, int offset) {
        int bits = ((b[offset] & 0xff) << 24)
                | ((b[offset + 1] & 0xff) << 16)
                | ((b[offset + 2] & 0xff) << 8)
                | (b[offset + 3] & 0xff);
        return Float.intBitsToFloat(bits);
    }
}
