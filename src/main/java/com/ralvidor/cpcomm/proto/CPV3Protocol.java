/*
 * Adds MCU calls on top of the CPVx CAN protocol. The constructor runs the base constructors and
 * then native_cpv3proto_init. Each public method forwards its arguments, with the inherited
 * mProxyId, to one native function. Enum arguments cross to native code as their ordinal, so the
 * order of enum constants is part of what native code receives.
 */
package com.ralvidor.cpcomm.proto;

import com.ralvidor.cpcomm.frame.ICPCanFrame;

public class CPV3Protocol extends CPVxProtocol {
    private static final String TAG = CPV3Protocol.class.getSimpleName();

    public enum FliterMode {
        MASK_32BIT,
        MASK_16BIT,
        ID_32BIT,
        ID_16BIT
    }

    /**
     * requestLowpower sends these as ordinals: NORMAL is 0, SYS_DOWN 1, SOC_DOWN 2 and SOC_OFF 3.
     * Inserting or moving a constant changes the value native code gets.
     */
    public enum LowPowerMode {
        NORMAL,
        SYS_DOWN,
        SOC_DOWN,
        SOC_OFF
    }

    public enum ValueTagEnum {
        VTAG_MCU_HARD_VER,
        VTAG_MCU_BOOT_VER,
		VTAG_MCU_APP_VER,
		VTAG_SYS_TIME,
		VTAG_WAKEUP_INFO,
		VTAG_DLY_POWERDOWN,
		VTAG_ACC_STATUS,
		VTAG_EXT_VOLTAGE,
		VTAG_INPUT_STATUS,
		VTAG_CAN_DATA_CFG,
		VTAG_CAN_FILTER_SET,
		VTAG_CAN_FILTER_GET,
		VTAG_CAN_FILTER_CLR,
		VTAG_DIAG_MODE,
		VTAG_DIAG_RTC,
		VTAG_DIAG_BOARD_GPIO,
		VTAG_OUTPUT_STATUS,
		VTAG_MCU_CODE_AREA,
		VTAG_MCU_UPDATA_PROGRESS,
		VTAG_MCU_UPDATA_RESULT,
		VTAG_CTRL_SIGNAL_STATUS,
		VTAG_GET_SIGNAL_STATUS
    }

    /**
     * config() passes this as the sample point for both channels, since it takes no sample-point
     * arguments of its own.
     */
    private final static int CAN_DEFAULT_SIMPLE_POINT = 2;
    public CPV3Protocol() {
        super();

        native_cpv3proto_init();
    }
    /***
     * 设置can的波特率
     * @param can1baudrate
     * @param can2baudrate
     */
    @Deprecated
    public void config(int can1baudrate, int can2baudrate) {
        // For example, config(CAN_BAUD_500K, CAN_BAUD_250K) reaches native code as (mProxyId,
        // 500000, 250000, 2, 2). The inherited setCANBaudrate passes only the two rates.
        native_cpv3proto_config(mProxyId, can1baudrate,can2baudrate,CAN_DEFAULT_SIMPLE_POINT,CAN_DEFAULT_SIMPLE_POINT);
    }

    /**
     * Both delays go in one native call. The inherited setMcuAccoffDelay and setMcuShutdownDelay
     * each send one of them through a separate native function.
     */
    public void configMcuPowerdownParams(int dly_accoff_ms, int dly_shutdown_ms) {
        native_cpv3proto_config_mcu_powerdown_params(mProxyId, dly_accoff_ms, dly_shutdown_ms);
    }

    public String getMcuHardwareVersion() {
        return native_cpv3proto_get_mcu_hwver(mProxyId);
    }

    public String getMcuBootloaderVersion() {
        return native_cpv3proto_get_mcu_bootver(mProxyId);
    }

    @Deprecated
    public String getMcuApplicationVersion() {
        return native_cpv3proto_get_mcu_appver(mProxyId);
    }


    @Deprecated
    public void addFilter(Channel chanel, boolean isextend, boolean isremote,
                          int idmask, int idregs, FliterMode fliterMode) {
        // This is an overload, not an override, of the final addFilter(Channel, byte[]) in
        // CPVxProtocol. A null chanel throws NullPointerException at ordinal() before any native
        // call.
        native_cpv3proto_add_filter(mProxyId, chanel.ordinal(), isextend, isremote, idmask, idregs);
    }

    /***
     * 请求MCU进入低功耗模式
     * @param wakeuperiod 系统休眠时间
     */
    public void requestLowpower(LowPowerMode mode, int wakeuperiod) {
        // mode must not be null, because ordinal() is called on it. wakeuperiod is passed
        // unchanged.
        native_cpv3proto_request_lowpower(mProxyId, mode.ordinal(), wakeuperiod);
    }

    /*******************************************************
     *******************************************************
     *
     * jni 本地代码
     *
     *******************************************************
     *******************************************************/
    private native void native_cpv3proto_init();
    private native void native_cpv3proto_config(long proxyid, int can1baudrate, int can2baudrate,int can1simplepoint, int can2simplepoint);
    private native void native_cpv3proto_config_mcu_powerdown_params(long proxyid, int dly_accoff_ms, int dly_shutdown_ms);
    private native String native_cpv3proto_get_mcu_hwver(long proxyid);
    private native String native_cpv3proto_get_mcu_bootver(long proxyid);
    private native String native_cpv3proto_get_mcu_appver(long proxyid);
    private native void native_cpv3proto_add_filter(long proxyid, int channel, boolean isextend, boolean isremote, int idmask, int idregs);
    private native void native_cpv3proto_request_lowpower(long proxyid, int mode, int wakeuperiod);
}
