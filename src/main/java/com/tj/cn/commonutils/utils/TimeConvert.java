package com.tj.cn.commonutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换 (epoch milliseconds to text in the device's time zone)
 */
public class TimeConvert {

    /**
     * 时间戳转日期时间, e.g. "2024-05-01 08:30:00"
     */
    public static String getDateToString(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(milliseconds));
    }

    /**
     * 时间戳转带毫秒的时间, e.g. "2024-05-01 08:30:00.250", for process samples taken several
     * times a second.
     */
    public static String getTimeToString(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(milliseconds));
    }
}
