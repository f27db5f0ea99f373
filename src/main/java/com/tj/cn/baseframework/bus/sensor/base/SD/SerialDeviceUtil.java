/*
 * Supplies the serial device paths and baud rates offered for selection. It scans /dev for names
 * that start with a known prefix. If none match, it falls back to a fixed onboard list, so the
 * choice is never empty.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置界面可选的串口设备和波特率。
 */
public class SerialDeviceUtil {
    /**
     * 串口设备名前缀（/dev 下）。
     */
    private static final String[] PREFIXES = {"ttyS", "ttymxc", "ttyUSB", "ttyACM", "ttyAMA", "ttyHS", "ttyxRUSB"};
    /**
     * 本机没有找到串口时列出板载串口，列表不能为空。
     */
    private static final String[] BOARD_DEVICES = {"/dev/ttymxc0", "/dev/ttymxc1", "/dev/ttymxc2", "/dev/ttymxc3", "/dev/ttymxc4"};
    private static final String[] BAUDRATES = {"300", "600", "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400", "460800", "921600"};

    /**
     * Each getter returns a clone, so a caller that edits its array leaves the shared constants
     * unchanged. Sorting the names makes the result alphabetical. The inner break adds each name
     * only once, e.g. "ttyUSB0" becomes "/dev/ttyUSB0". An unreadable /dev (null list) is treated
     * like one with no matches.
     */
    public static String[] getDevice() {
        List<String> devices = new ArrayList<>();
        String[] names = new File("/dev").list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                for (String prefix : PREFIXES) {
                    if (name.startsWith(prefix)) {
                        devices.add("/dev/" + name);
                        break;
                    }
                }
            }
        }
        if (devices.isEmpty()) {
            return BOARD_DEVICES.clone();
        }
        return devices.toArray(new String[0]);
    }

    public static String[] getBaudrate() {
        return BAUDRATES.clone();
    }
}
