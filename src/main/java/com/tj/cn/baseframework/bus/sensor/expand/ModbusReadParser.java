/*
 * Base for Modbus RTU register reads over a byte stream. The constructor builds and registers one
 * 8-byte poll request and the 3-byte header that an answer must start with. searchHeader and
 * searchEnd locate a candidate frame by that header and its fixed length. parserFrame then checks
 * length and CRC before passing the data bytes to decode.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Modbus RTU 读寄存器：登记轮询请求 [从站地址, 功能码, 起始寄存器 2 字节, 寄存器数 2 字节, CRC16 低字节在前]，
 * 应答帧为 [从站地址, 功能码, 字节数 = 2*寄存器数, 数据..., CRC16]。帧头是这三个字节，CRC 不对的帧不解析。
 * 子类在 decode 中解出数据区（寄存器高字节在前）的数值并交给回调。
 */
public abstract class ModbusReadParser extends MultiSensorStrategy {
    private static final String TAG = "ModbusReadParser";
    private static final String REQUEST = "Request";

    private final byte[] header;

    public ModbusReadParser(String deviceKey, ParserCallback callback, int slave, int function, int start, int count) {
        super(deviceKey, callback);
        // The third header byte is the expected byte count, e.g. count 2 gives {slave, function,
        // 4}.
        header = new byte[]{(byte) slave, (byte) function, (byte) (count * 2)};
        // Example: slave 1, function 3, start 0x0010 and count 2 give 01 03 00 10 00 02, followed
        // by the two CRC bytes.
        byte[] request = new byte[8];
        request[0] = (byte) slave;
        request[1] = (byte) function;
        request[2] = (byte) (start >> 8);
        request[3] = (byte) start;
        request[4] = (byte) (count >> 8);
        request[5] = (byte) count;
        int crc = crc16(request, 6);
        // The CRC goes low byte first, as Modbus RTU sends it.
        request[6] = (byte) crc;
        request[7] = (byte) (crc >> 8);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(request);
        registerRequest(REQUEST, byteWrapper);
    }

    /**
     * CRC-16/Modbus（初值 0xFFFF，多项式 0xA001）of the first len bytes.
     */
    public static int crc16(byte[] bytes, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            // Masking stops a negative byte from sign-extending into the upper bits.
            crc ^= bytes[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                // The unsigned shift keeps the value within 16 bits, so the result is 0..0xFFFF.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    @Override
    public int searchHeader(byte[] buffer, int cursor) {
        // Stops three bytes from the end so buffer[i + 2] stays in range; a buffer shorter than
        // the header yields -1.
        for (int i = cursor; i <= buffer.length - header.length; i++) {
            if (buffer[i] == header[0] && buffer[i + 1] == header[1] && buffer[i + 2] == header[2]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] buffer, int headerCursor) {
        // Index just past the CRC: header plus data plus two bytes. With header {1, 3, 4} found at
        // 5, the frame ends at 14; a 12-byte buffer returns -1.
        int end = headerCursor + 3 + (header[2] & 0xFF) + 2;
        return end > buffer.length ? -1 : end;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        byte[] frame = ((ByteWrapper) wrapper).getBytes();
        int dataLength = header[2] & 0xFF;
        // Anything but the exact length is rejected, e.g. a 10-byte frame when 9 are expected for
        // 4 data bytes.
        if (frame == null || frame.length != 3 + dataLength + 2) {
            return false;
        }
        int crc = crc16(frame, frame.length - 2);
        // The computed CRC is compared byte by byte against the frame's last two bytes, low byte
        // first.
        if ((frame[frame.length - 2] & 0xFF) != (crc & 0xFF) || (frame[frame.length - 1] & 0xFF) != (crc >> 8)) {
            Log.e(TAG, deviceKey + " CRC校验失败");
            return false;
        }
        byte[] data = new byte[dataLength];
        System.arraycopy(frame, 3, data, 0, dataLength);
        decode(data);
        return true;
    }

    /**
     * 有符号 16 位寄存器值，高字节在前。
     */
    protected static int s16(byte[] data, int offset) {
        // Example: FF FE becomes 0xFFFE, which the short cast turns into -2.
        return (short) ((data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF));
    }

    /**
     * 有符号 32 位值，高字在前、高字节在前。
     */
    protected static int s32(byte[] data, int offset) {
        // Example: 00 01 00 02 gives 65538; a leading byte of 0x80 or more gives a negative value.
        return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
    }

    /**
     * 解析数据区，调用回调。
     */
    protected abstract void decode(byte[] data);
}
