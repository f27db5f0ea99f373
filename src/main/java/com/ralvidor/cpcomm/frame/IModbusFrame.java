/*
 * Modbus RTU link: send one frame as address, function code and payload, and receive frames
 * through a callback.
 */
package com.ralvidor.cpcomm.frame;

import com.ralvidor.cpcomm.common.ModbusRTUFrameRxListener;

/**
 * Modbus RTU帧接口。
 */
public interface IModbusFrame {

    int sendModbusFrame(int address, int funcode, int len, byte[] buffer);

    void setModbusRTURxCallback(ModbusRTUFrameRxListener listener);
}
