/*
 * Implements the ICPCanFrame operations for an MCU link by forwarding each call, with the
 * inherited mProxyId, to a native function. All callbacks except the two GPIO ones follow one
 * pattern: a null listener is logged and ignored. Otherwise the listener is kept in a field, the
 * native id stored for that kind is deleted, and the id from the new registration replaces it. The
 * two GPIO setters keep and store in the same way but make no delete call. release() first runs
 * Protocol.release(), which disconnects when connected and deletes the rx id, and then deletes the
 * six callback ids kept here. Every method marked @Override, other than release(), is final.
 */
package com.ralvidor.cpcomm.proto;

import android.util.Log;

import com.ralvidor.cpcomm.common.AccStatusChangedListener;
import com.ralvidor.cpcomm.common.CPCanFilterStruct;
import com.ralvidor.cpcomm.common.CPCanFrameRxListener;
import com.ralvidor.cpcomm.common.GpioStatusListener;
import com.ralvidor.cpcomm.common.McuUpdataProgressListener;
import com.ralvidor.cpcomm.common.RtcListener;
import com.ralvidor.cpcomm.common.ValueChangedListener;
import com.ralvidor.cpcomm.common.VoltageChangedListener;
import com.ralvidor.cpcomm.frame.ICPCanFrame;

public abstract class CPVxProtocol extends Protocol implements ICPCanFrame {
    private static final String TAG = ICPCanFrame.class.getSimpleName();

    /**
     * Each listener field is paired with the native id returned when it was registered. Only that
     * id is deleted on replacement and in release(), and the field holds a Java reference to the
     * registered object.
     */
    protected long mValueChangedListenerId;
    protected ValueChangedListener mValueChangedListener;

    protected long mRtcListenerId;
    protected RtcListener mRtcListener;

    protected long mMcuUpdataProgressListenerId;
    protected McuUpdataProgressListener mMcuUpdataProgressListener;

    protected long mAccStatusChangedListenerId;
    protected AccStatusChangedListener mAccStatusChangedListener;

    protected long mVoltageChangedListenerId;
    protected VoltageChangedListener mVoltageChangedListener;

    /**
     * getInputStatus and setOnInputStatusChanged both write this pair. Whichever ran last owns the
     * id that release() deletes.
     */
    protected long mGpioStatusListenerId;
    protected GpioStatusListener mGpioStatusListener;

    @Override
    public final void sendCanFrame(int channel, int canid, boolean isextend, boolean isremote, int dlc, byte[] data) {
        // channel is a plain int here, while the filter methods take a Channel and send its
        // ordinal. dlc and data reach native code without any Java length check.
        native_cpvx_proto_send_canframe(mProxyId, channel, canid, isextend, isremote, dlc, data);
    }

    @Override
    public final void setCanFrameRxListener(CPCanFrameRxListener listener) {
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }

        mRxListener = listener;
        // The previous id is deleted before the new one replaces it. disconnect() and release()
        // delete only the id stored at that moment.
        native_proto_listener_delete(mRxListenerId);
        mRxListenerId = native_cpvx_proto_reg_rxlistener(mProxyId, mRxListener);
    }

    @Override
    public final void requestValue(short valueTag, byte[] args) {
        // valueTag and args reach native code without any check on the Java side.
        native_cpvx_proto_requestval(mProxyId, valueTag, args);
    }

    @Override
    public final void setValueChangedListener(ValueChangedListener listener) {
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }

        mValueChangedListener = listener;
        native_proto_listener_delete(mValueChangedListenerId);
        mValueChangedListenerId = native_cpvx_proto_reg_valchange_listener(mProxyId, mValueChangedListener);
    }

    @Override
    public final void setCANBaudrate(int baud1, int baud2) {
        // Both rates go in a single call. For example, setCANBaudrate(CAN_BAUD_500K, CAN_BAUD_1M)
        // sends 500000 as baud1 and 1000000 as baud2.
        native_cpvx_proto_set_can_baudrate(mProxyId, baud1, baud2);
    }

    @Override
    public final void addFilter(Channel channel, byte[] data) {
        // The channel is sent as its ordinal, and a null channel throws NullPointerException
        // before the native call. The filter bytes are passed as given.
        native_cpvx_proto_add_filter(mProxyId, channel.ordinal(), data);
    }

    @Override
    public final void setFilters(Channel channel, CPCanFilterStruct[] data) {
        // The CPCanFilterStruct array is handed to native code as Object[]. The Java side does not
        // inspect its entries.
        native_cpvx_proto_set_filters(mProxyId, channel.ordinal(), data);
    }

    @Override
    public final void clearFilters(Channel channel) {
        native_cpvx_proto_clear_filters(mProxyId, channel.ordinal());
    }

    @Override
    public final String getMcuVersion() {
        return native_cpvx_proto_get_mcu_ver(mProxyId);
    }

    @Override
    public final void getMcuRtcTime(RtcListener listener) {
        // Despite its name, this returns nothing. It only registers listener as the RTC callback
        // through the shared setter pattern, so a second call replaces the first registration.
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }

        mRtcListener = listener;
        native_proto_listener_delete(mRtcListenerId);
        mRtcListenerId = native_cpvx_proto_reg_rtc_listener(mProxyId, mRtcListener);
    }

    @Override
    @Deprecated
    public final void getInputStatus(int lineno, final GpioStatusListener listener) {
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }

        mGpioStatusListener = listener;
        // The registration includes lineno, but no delete call comes first, and the new id
        // overwrites whatever setOnInputStatusChanged stored.
        mGpioStatusListenerId = native_cpvx_proto_reg_gpio_status_listener(mProxyId, lineno, mGpioStatusListener);
    }

    @Override
    public final void setOnMcuUpdataProgress(final McuUpdataProgressListener listener) {
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }

        mMcuUpdataProgressListener = listener;
        native_proto_listener_delete(mMcuUpdataProgressListenerId);
        mMcuUpdataProgressListenerId = native_cpvx_proto_reg_mcu_updata_progress_listener(mProxyId, mMcuUpdataProgressListener);
    }

    @Override
    public final void setOnAccStatusChanged(AccStatusChangedListener listener) {
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }
        mAccStatusChangedListener = listener;
        native_proto_listener_delete(mAccStatusChangedListenerId);
        mAccStatusChangedListenerId = native_cpvx_proto_reg_acc_status_listener(mProxyId, mAccStatusChangedListener);
    }

    @Override
    public final void setOnVoltageChanged(VoltageChangedListener listener) {
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }
        mVoltageChangedListener = listener;
        native_proto_listener_delete(mVoltageChangedListenerId);
        mVoltageChangedListenerId = native_cpvx_proto_reg_volt_changed_listener(mProxyId, mVoltageChangedListener);
    }

    @Override
    public final void setOnInputStatusChanged(GpioStatusListener listener) {
        if (listener == null) {
            Log.e(TAG,"listener must not be null!!!");
            return;
        }
        mGpioStatusListener = listener;
        // Takes no line number, unlike getInputStatus, and writes the same listener and id fields.
        mGpioStatusListenerId = native_cpvx_proto_set_all_gpio_status_listener(mProxyId, mGpioStatusListener);
    }

    @Override
    public final boolean startMcuUpdata(String pathfile) {
        // Returns the native boolean unchanged. pathfile gets no null or existence check in Java.
        return native_cpvx_proto_start_mcu_updata(mProxyId, pathfile);
    }

    @Override
    public final void setMcuRtcTime(int year, int month, int day, int hour, int minute, int second) {
        // None of the values are range-checked. For example, month 13 or second 60 reach native
        // code unchanged.
        native_cpvx_proto_set_rtc(mProxyId, year, month, day, hour, minute, second);
    }

    @Override
    public final void setOutputStatus(int lineno, boolean onoff) {
        native_cpvx_proto_set_output_status(mProxyId, lineno, onoff);
    }

    @Override
    public final void setMcuAccoffDelay(int ms) {
        // ms is forwarded as given, including zero or negative values.
        native_cpvx_proto_set_mcu_accoff_delay(mProxyId, ms);
    }

    @Override
    public final void setMcuShutdownDelay(int ms) {
        native_cpvx_proto_set_mcu_shutdown_delay(mProxyId, ms);
    }

    @Override
    public final void requestMcuShutdown() {
        native_cpvx_proto_request_mcu_shutdown(mProxyId);
    }

    private native void native_cpvx_proto_send_canframe(long proxyid, int channel, int canid, boolean isextend, boolean isremote, int dlc, byte[] data);
    private native long native_cpvx_proto_reg_rxlistener(long proxyid, Object listener);
    private native void native_cpvx_proto_requestval(long proxyid, short valuetag, byte[] args);
    private native long native_cpvx_proto_reg_valchange_listener(long proxyid, Object listener);
    private native void native_cpvx_proto_set_can_baudrate(long proxyid, int baud1, int baud2);
    private native void native_cpvx_proto_add_filter(long proxyid, int channel, byte[] data);
    private native void native_cpvx_proto_set_filters(long proxyid, int channel, Object[] data);
    private native void native_cpvx_proto_clear_filters(long proxyid, int channel);
    private native String native_cpvx_proto_get_mcu_ver(long proxyid);
    private native long native_cpvx_proto_reg_rtc_listener(long proxyid, Object listener);
    private native long native_cpvx_proto_reg_gpio_status_listener(long proxyid, int lineno, Object listener);
    private native long native_cpvx_proto_set_all_gpio_status_listener(long proxyid, Object listener);
    private native long native_cpvx_proto_reg_mcu_updata_progress_listener(long proxyid, Object listener);
    private native long native_cpvx_proto_reg_acc_status_listener(long proxyid, Object listener);
    private native long native_cpvx_proto_reg_volt_changed_listener(long proxyid, Object listener);
    private native boolean native_cpvx_proto_start_mcu_updata(long proxyid, String pathfile);
    private native void native_cpvx_proto_set_rtc(long proxyid, int year, int month, int day, int hour, int minute, int second);
    private native void native_cpvx_proto_set_output_status(long proxyid, int lineno, boolean onoff);
    private native void native_cpvx_proto_set_mcu_accoff_delay(long proxyid, int ms);
    private native void native_cpvx_proto_set_mcu_shutdown_delay(long proxyid, int ms);
    private native void native_cpvx_proto_request_mcu_shutdown(long proxyid);


    @Override
    public synchronized void release() {
        // Protocol.release() runs first: it disconnects when connected and deletes the rx id. The
        // six ids below are then deleted in turn, and the id fields keep their old values
        // afterwards.
        super.release();

        /***
         * 清理回调接口
         */
        native_proto_listener_delete(mValueChangedListenerId);
        native_proto_listener_delete(mRtcListenerId);
        native_proto_listener_delete(mMcuUpdataProgressListenerId);
        native_proto_listener_delete(mAccStatusChangedListenerId);
        native_proto_listener_delete(mVoltageChangedListenerId);
        native_proto_listener_delete(mGpioStatusListenerId);
    }
}
