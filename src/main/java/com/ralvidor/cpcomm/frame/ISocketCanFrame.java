/*
 * SocketCan link with separate classic and CAN FD send paths, one receive callback, nominal and
 * data baud rates, and an isCanfd query.
 */
package com.ralvidor.cpcomm.frame;

import com.ralvidor.cpcomm.common.SocketCanFrameRxListener;

/**
 * SocketCan帧接口。
 */
public interface ISocketCanFrame {

    void sendCanFrame(int canid, int dlc, byte[] data);

    void sendCanfdFrame(int canid, int flags, int datalen, byte[] data);

    void setCanFrameRxCallback(SocketCanFrameRxListener listener);

    void setCANBaudrate(int baud, int databaud);

    boolean isCanfd();
}
