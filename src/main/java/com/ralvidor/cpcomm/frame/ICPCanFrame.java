/*
 * Operations an MCU CAN link exposes: sending frames and receiving them through a listener,
 * per-channel filters and baud rates, and MCU housekeeping such as value requests, RTC, GPIO
 * lines, firmware update, ACC and voltage events, and shutdown timing.
 */
package com.ralvidor.cpcomm.frame;

import com.ralvidor.cpcomm.common.AccStatusChangedListener;
import com.ralvidor.cpcomm.common.CPCanFilterStruct;
import com.ralvidor.cpcomm.common.CPCanFrameRxListener;
import com.ralvidor.cpcomm.common.GpioStatusListener;
import com.ralvidor.cpcomm.common.McuUpdataProgressListener;
import com.ralvidor.cpcomm.common.RtcListener;
import com.ralvidor.cpcomm.common.ValueChangedListener;
import com.ralvidor.cpcomm.common.VoltageChangedListener;

/**
 * MCU的can帧接口。
 */
public interface ICPCanFrame {

    /**
     * can通道，以序号传给本地代码：CAN1 为 0，CAN2 为 1。
     */
    enum Channel {
        /**
         * Declaration order is the ordinal sent to native code, so inserting a constant before
         * CAN2 would move it away from 1.
         */
        CAN1,
        CAN2
    }

    /**
     * The channel is a plain int here, 0 or 1, whereas the filter methods take the Channel enum.
     */
    void sendCanFrame(int channel, int canid, boolean isextend, boolean isremote, int dlc, byte[] data);

    void setCanFrameRxListener(CPCanFrameRxListener listener);

    void requestValue(short valueTag, byte[] args);

    void setValueChangedListener(ValueChangedListener listener);

    void setCANBaudrate(int baud1, int baud2);

    void addFilter(Channel channel, byte[] data);

    /**
     * setFilters takes whole CPCanFilterStruct entries, while addFilter takes raw bytes whose
     * layout this interface does not fix.
     */
    void setFilters(Channel channel, CPCanFilterStruct[] data);

    void clearFilters(Channel channel);

    String getMcuVersion();

    void getMcuRtcTime(RtcListener listener);

    /**
     * Deprecated; setOnInputStatusChanged accepts the same GpioStatusListener type.
     */
    @Deprecated
    void getInputStatus(int lineno, GpioStatusListener listener);

    void setOnMcuUpdataProgress(McuUpdataProgressListener listener);

    void setOnAccStatusChanged(AccStatusChangedListener listener);

    void setOnVoltageChanged(VoltageChangedListener listener);

    void setOnInputStatusChanged(GpioStatusListener listener);

    boolean startMcuUpdata(String pathfile);

    void setMcuRtcTime(int year, int month, int day, int hour, int minute, int second);

    void setOutputStatus(int lineno, boolean onoff);

    void setMcuAccoffDelay(int ms);

    void setMcuShutdownDelay(int ms);

    void requestMcuShutdown();
}
