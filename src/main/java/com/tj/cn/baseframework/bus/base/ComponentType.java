/*
 * Holds string constants naming component types. As static final String literals they are
 * compile-time constants, inlined into every class that reads them, so changing a value takes
 * effect only in classes recompiled afterwards.
 */
package com.tj.cn.baseframework.bus.base;

public class ComponentType {

    /**
     * Each value is spelled exactly like its constant name, so a logged value maps straight back
     * to the constant.
     */
    public static final String CONFIG_BASE = "CONFIG_BASE";

    public static final String DB_BASE = "DB_BASE";

    public static final String DB_SYS = "DB_SYS";

    public static final String DB_BUSINESS = "DB_BUSINESS";

    public static final String SYS_COMPONENT = "SYS_COMPONENT";

    public static final String TRACK_COMPONENT = "TRACK_COMPONENT";

    public static final String PROCESS_COMPONENT = "PROCESS_COMPONENT";

    public static final String MOULD_COMPONENT = "MOULD_COMPONENT";

    public static final String STRATEGY_COMPONENT = "STRATEGY_COMPONENT";

    /**
     * From here through SSM_SWIOT every constant starts with SSM_, the same word CanBus uses as
     * the key of its SSM node.
     */
    public static final String SSM_DRAGPUMP = "SSM_DRAGPUMP";

    public static final String SSM_INCLINATION = "SSM_INCLINATION";

    public static final String SSM_CAN = "SSM_CAN";

    public static final String SSM_BOARD = "SSM_BOARD";

    public static final String SSM_SYS = "SSM_SYS";

    public static final String SSM_FLOWMETER = "SSM_FLOWMETER";

    /**
     * Numbered pairs such as SSM_FLOWMETER and SSM_FLOWMETER2 are distinct strings, so each is a
     * separate key.
     */
    public static final String SSM_FLOWMETER2 = "SSM_FLOWMETER2";

    public static final String SSM_PRESSURE = "SSM_PRESSURE";

    public static final String SSM_PRESSURE2 = "SSM_PRESSURE2";

    public static final String SSM_ELECTRIC = "SSM_ELECTRIC";

    public static final String SSM_ELECTRIC2 = "SSM_ELECTRIC2";

    public static final String SSM_FREQUENCY = "SSM_FREQUENCY";

    public static final String SSM_FREQUENCY2 = "SSM_FREQUENCY2";

    public static final String SSM_HALL = "SSM_HALL";

    public static final String SSM_PULL = "SSM_PULL";

    public static final String SSM_KG1 = "SSM_KG1";

    public static final String SSM_SIXENTS = "SSM_SIXENTS";

    public static final String SSM_SDKCORS = "SSM_SDKCORS";

    public static final String SSM_CROS = "SSM_CROS";

    public static final String SSM_TRANS = "SSM_TRANS";

    public static final String SSM_RADIO = "SSM_RADIO";

    public static final String SSM_ULTRASONIC = "SSM_ULTRASONIC";

    public static final String SSM_UPLOAD = "SSM_UPLOAD";

    public static final String SSM_ENCODER = "SSM_ENCODER";

    public static final String SSM_IOT = "SSM_IOT";

    public static final String SSM_SWIOT = "SSM_SWIOT";

    public static final String UPLOAD_COMPONENT = "UPLOAD_COMPONENT";

    /**
     * SWIOT here matches the key "SWIOT" that CanBus uses for its SwIot node.
     */
    public static final String SWIOT_COMPONENT = "SWIOT_COMPONENT";
}
