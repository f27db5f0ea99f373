/*
 * Receive callback with one method per frame kind; every implementer must handle both.
 */
package com.ralvidor.cpcomm.common;

/**
 * SocketCan帧接收回调，由本地接收线程调用。标准can帧走 onCanFrameRx，canfd帧走 onCanfdFrameRx。
 */
public interface SocketCanFrameRxListener {

    void onCanFrameRx(int canid, int dlc, byte[] data);

    void onCanfdFrameRx(int canid, int flags, int datalen, byte[] data);
}
