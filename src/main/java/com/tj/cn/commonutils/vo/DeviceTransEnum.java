package com.tj.cn.commonutils.vo;

/**
 * 设备通讯方式
 * <p>
 * The type is the position in the transport spinner, and the settings store it as text: the
 * screens fill the spinner from toArray(), turn the chosen position back with fromInt, and select
 * the stored transport with getType(). So the constants are declared in type order.
 */
public enum DeviceTransEnum {

    CLOSE(0, "关闭"),
    SerialPort(1, "串口"),
    TCP(2, "TCP客户端"),
    TCPSERVER(3, "TCP服务端"),
    CAN(4, "CAN"),
    UDP(5, "UDP"),
    File(6, "文件"),
    MQTT2(7, "MQTT"),
    ;

    private int type;
    private String info;

    DeviceTransEnum(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    /**
     * Spinner labels, the label of type i at position i.
     */
    public static String[] toArray() {
        DeviceTransEnum[] values = values();
        String[] names = new String[values.length];
        for (DeviceTransEnum trans : values) {
            names[trans.type] = trans.info;
        }
        return names;
    }

    /**
     * Never null, since callers switch on the result: a type with no transport is CLOSE.
     */
    public static DeviceTransEnum fromInt(int type) {
        for (DeviceTransEnum trans : values()) {
            if (trans.type == type) {
                return trans;
            }
        }
        return CLOSE;
    }
}
