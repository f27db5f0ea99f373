/*
 * Returns the system clock in milliseconds; nothing here adjusts it.
 */
package com.tj.cn.baseframework.bus.sensor.base.ntp;

/**
 * 业务计时用的当前时间（毫秒）。未与外部时钟同步时即为系统时间。
 */
public class NTP {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
