/*
 * Immutable link address handed to sensor servers: a serial device with its baud rate and port
 * type, or a TCP host with its port.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 链路参数。串口：device 为串口设备名，baudrate 为波特率，type 为串口类型（SerialTypeDeviceUtil 的序号）；
 * TCP：device 为 IP，baudrate 为端口。
 */
public class ConnectionParam {
    private final String device;
    private final int baudrate;
    private final int type;

    /**
     * Leaves the serial type at 0.
     */
    public ConnectionParam(String device, int baudrate) {
        this(device, baudrate, 0);
    }

    public ConnectionParam(String device, int baudrate, int type) {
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
}
