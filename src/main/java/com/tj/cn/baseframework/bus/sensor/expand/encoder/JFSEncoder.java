package com.tj.cn.baseframework.bus.sensor.expand.encoder;

/**
 * JFS 编码器（EncoderServer 类型 1），Modbus RTU，从站地址 1，计数在输入寄存器中：
 * query   上位机:01 04 00 00 00 02 71 CB          （读输入寄存器 0000 起 2 个）
 * answer  编码器:01 04 04 C3 C2 C1 C0 CRC CRC     （9 字节，计数为有符号 32 位，高字在前、高字节在前）
 * 计数解析同 BTMEncoder。baudRate 为链路波特率，帧格式与它无关。
 */
public class JFSEncoder extends BTMEncoder {

    public JFSEncoder(int baudRate, EncoderParserCallback callback) {
        super(callback, 0x04);
    }
}
