/*
 * Plain value holder for one parsed GGA sentence. NmeaParser sets the package-private fields
 * directly; other packages read them through the getters.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 一条 GGA 语句：定位时间、位置（十进制度，南纬西经为负）、定位质量（GpsEnum.Gps1PositionType 的序号）、卫星数、
 * 水平精度因子、海拔（m）、大地水准面差距（m）、差分龄期（s）、差分站号。
 */
public class GGAEntity {
    /**
     * Blank numeric fields in the sentence are stored as 0, so a blank field and a real 0 look the
     * same here.
     */
    String utcTime;
    double latitude;
    double longitude;
    int quality;
    int satellites;
    float hdop;
    double altitude;
    double geoidSeparation;
    float diffAge;
    /**
     * Empty when the sentence ends before a fifteenth field.
     */
    String stationId;

    public String getUtcTime() {
        return utcTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public double getAltitude() {
        return altitude;
    }

    public double getGeoidSeparation() {
        return geoidSeparation;
    }

    public float getDiffAge() {
        return diffAge;
    }

    public String getStationId() {
        return stationId;
    }
}
