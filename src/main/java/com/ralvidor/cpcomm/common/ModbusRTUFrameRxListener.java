/*
 * Single-method callback that receives one decoded Modbus RTU frame, split into fields.
 */
package com.ralvidor.cpcomm.common;

/**
 * Modbus RTU帧接收回调，由本地接收线程调用；buffer 为去掉地址、功能码和CRC后的数据。
 */
public interface ModbusRTUFrameRxListener {

    void onModbusFrameRx(int address, int funcode, int len, byte[] buffer);
}
