/*
 * Builds a link key "device:baud"; for example, encodeAddress("ttyS3", 9600) gives "ttyS3:9600".
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 生成通讯链路的标识，用于判断同一串口（设备名+波特率）或同一网络地址（IP+端口）是否已被占用。
 */
public class Generator {

    public static String encodeAddress(String device, int baud) {
        return device + ":" + baud;
    }
}
