/*
 * Holds a target and a number, plus a type that the two-argument constructor leaves at 0; none of
 * them change after construction.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 设备连接参数：串口时为设备名、波特率和串口类型；TCP/UDP/MQTT 时 device 为 IP，baudrate 为端口。
 */
public class DeviceConnection {
    private String device;
    private int baudrate;
    private int type;

    public DeviceConnection(String device, int baudrate) {
        this.device = device;
        this.baudrate = baudrate;
    }

    public DeviceConnection(String device, int baudrate, int type) {
        this.device = device;
        this.baudrate = baudrate;
        this.type = type;
    }

    public String getDevice() {
        return device;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Gives "target:number", e.g. "/dev/ttyS1:115200"; the type is not included.
        return device + ":" + baudrate;
    }
}
