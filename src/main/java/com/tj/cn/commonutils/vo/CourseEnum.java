/*
 * Heading source stored as a number: getType yields it, and fromInt maps it back by scanning every
 * constant.
 */
package com.tj.cn.commonutils.vo;

/**
 * 航向来源：0-固定改正数,1-GPS角度 (as GnssMountSetting.courseType)
 */
public enum CourseEnum {

    FIXED(0, "固定改正数"),
    GPS(1, "GPS角度"),
    ;

    private int type;
    private String info;

    CourseEnum(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    /**
     * Unknown numbers fall back to FIXED.
     */
    public static CourseEnum fromInt(int type) {
        for (CourseEnum course : values()) {
            if (course.type == type) {
                return course;
            }
        }
        // Example: fromInt(1) returns GPS, while fromInt(-1), or any number but 0 and 1, returns
        // FIXED.
        return FIXED;
    }
}
