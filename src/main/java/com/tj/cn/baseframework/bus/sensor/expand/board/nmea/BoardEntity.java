/*
 * Holds one epoch of board output. NmeaParser.parseGga fills the package-private fields directly,
 * so code outside the package can only read it through the getters.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 板卡一个历元的状态：GGA 的位置与定位质量，加上此前最近一条 VTG / RMC 的航向（真北，度）和速度（km/h）。
 */
public class BoardEntity {
    String utcTime;
    double latitude;
    double longitude;
    double altitude;
    int quality;
    int satellites;
    float hdop;
    float diffAge;
    /**
     * Heading and speed come from parser state, not from the GGA, so they stay 0 until a VTG or a
     * valid RMC has been seen.
     */
    float heading;
    float speed;

    public String getUtcTime() {
        return utcTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getQuality() {
        return quality;
    }

    public int getSatellites() {
        return satellites;
    }

    public float getHdop() {
        return hdop;
    }

    public float getDiffAge() {
        return diffAge;
    }

    public float getHeading() {
        return heading;
    }

    public float getSpeed() {
        return speed;
    }
}
