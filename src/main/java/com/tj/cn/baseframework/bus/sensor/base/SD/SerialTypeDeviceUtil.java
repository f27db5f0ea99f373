/*
 * Returns a copy of the serial type names; an entry's position (RS232 = 0, RS485 = 1) is the value
 * stored as the type.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 设置界面可选的串口类型（串口协议），所选序号存为链路的 type，ImpSerialPort 按它打开 RS485 收发控制。
 */
public class SerialTypeDeviceUtil {
    private static final String[] TYPES = {"RS232", "RS485"};

    public static String[] getBaudrate() {
        return TYPES.clone();
    }
}
