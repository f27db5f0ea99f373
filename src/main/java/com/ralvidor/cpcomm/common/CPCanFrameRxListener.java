package com.ralvidor.cpcomm.common;

/**
 * MCU can帧接收回调，由本地接收线程调用。channel：0 为 CAN1，1 为 CAN2。
 */
public interface CPCanFrameRxListener {

    void onCanFrameRx(int channel, int canid, boolean isextend, boolean isremote, int dlc, byte[] data);
}
