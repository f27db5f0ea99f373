/*
 * Moves Modbus RTU frames through native code. The constructor runs native_modbusrtu_proto_init,
 * sendModbusFrame forwards one frame, and setModbusRTURxCallback registers a receive listener in
 * Protocol's shared rx fields. connect, disconnect and release are inherited from Protocol, which
 * deletes that rx id.
 */
package com.ralvidor.cpcomm.proto;

import android.util.Log;

import com.ralvidor.cpcomm.common.ModbusRTUFrameRxListener;
import com.ralvidor.cpcomm.frame.IModbusFrame;

/**
 * ModbusRTU协议。
 * 适用于基于485等串口数据链路层实现Modbus RTU通讯。
 * 注意：
 * <p>
 * ModbusRTU是一个主从通信协议，如需实现多路的主从通讯，实例化多个该类即可。
 * 发送前，调用函数 setModbusRTURxCallback 注册一个modbus帧接收回调函数。
 */

public class ModbusRTUProtocol extends Protocol implements IModbusFrame {
    private static final String TAG = ModbusRTUProtocol.class.getSimpleName();

    public ModbusRTUProtocol() {
        // super() is implicit here. Protocol's static block has therefore loaded cpcomm-jni before
        // this native init runs.
        native_modbusrtu_proto_init();
    }

    @Override
    public int sendModbusFrame(int address, int funcode, int len, byte[] buffer) {
        // Returns the native int unchanged. address, funcode and len are not range-checked, and
        // len is not compared with buffer.length.
        return native_modbusrtu_proto_send_modbusframe(mProxyId, address, funcode, len, buffer);

    }

    @Override
    public void setModbusRTURxCallback(ModbusRTUFrameRxListener listener) {
        if (listener == null) {
            Log.e(TAG, "listener must not be null!!!");
            return;
        }

        // One rx listener per instance. A second call deletes the stored id before it replaces
        // the listener and id.
        mRxListener = listener;
        native_proto_listener_delete(mRxListenerId);
        mRxListenerId =  native_modbusrtu_proto_reg_rxlistener(mProxyId, mRxListener);
    }

    private native void native_modbusrtu_proto_init();
    private native int native_modbusrtu_proto_send_modbusframe(long proxyid, int address, int funcode, int len, byte[] buffer);
    private native long native_modbusrtu_proto_reg_rxlistener(long proxyid, Object listener);
}
