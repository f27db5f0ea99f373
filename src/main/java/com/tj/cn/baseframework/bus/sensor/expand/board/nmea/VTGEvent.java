/*
 * Value holder for one VTG sentence, filled by NmeaParser.parseVtg; blank numeric fields become 0,
 * and mode is empty when the sentence has no tenth field.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 一条 VTG 语句：真北航向、磁北航向（度），速度（节、km/h），模式指示。
 */
public class VTGEvent {
    float courseTrue;
    float courseMagnetic;
    float speedKnots;
    float speedKmh;
    String mode;

    public float getCourseTrue() {
        return courseTrue;
    }

    public float getCourseMagnetic() {
        return courseMagnetic;
    }

    public float getSpeedKnots() {
        return speedKnots;
    }

    public float getSpeedKmh() {
        return speedKmh;
    }

    public String getMode() {
        return mode;
    }
}
