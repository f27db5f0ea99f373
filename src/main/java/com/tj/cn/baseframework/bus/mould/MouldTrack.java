/*
 * Carries one epoch of pile-rig position, heading, tilt and fix quality as a plain bean that
 * Android can pass through a Parcel. Setters fill it field by field. writeToParcel and the Parcel
 * constructor move the same ten values in the same order, and CREATOR rebuilds the object on the
 * receiving side.
 */
package com.tj.cn.baseframework.bus.mould;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 桩机（桩模）一个历元的状态：桩模中心的平面坐标（X 北、Y 东，与桩的设计坐标同一投影）和高程，
 * 天线高程，航向，倾角仪的两轴倾角与垂直度，GNSS 定位质量（GGA 定位质量，4 为固定解）。
 */
public class MouldTrack implements Parcelable {
    private double mouldX;// 桩模X(北)
    private double mouldY;// 桩模Y(东)
    private double mouldH;// 桩模高程
    private double altGps;// 天线高程
    /**
     * Unlike h1, this heading already has the correction applied, so the two values differ by that
     * correction.
     */
    private double angle;// 桩机航向(度，北起顺时针，已加改正)
    private double h1;// GNSS航向(度，板卡输出)
    private float degreeX;// x轴倾角(度)
    private float degreeY;// y轴倾角(度)
    private float verticality;// 垂直度(%)
    private int gpsQualitylnd1;// 定位质量

    public MouldTrack() {
    }

    /**
     * Reads six doubles, three floats and one int in exactly the order writeToParcel writes them.
     * Adding, removing or reordering a field on one side only shifts every later value.
     */
    protected MouldTrack(Parcel in) {
        mouldX = in.readDouble();
        mouldY = in.readDouble();
        mouldH = in.readDouble();
        altGps = in.readDouble();
        angle = in.readDouble();
        h1 = in.readDouble();
        degreeX = in.readFloat();
        degreeY = in.readFloat();
        verticality = in.readFloat();
        gpsQualitylnd1 = in.readInt();
    }

    public double getMouldX() {
        return mouldX;
    }

    public void setMouldX(double mouldX) {
        this.mouldX = mouldX;
    }

    public double getMouldY() {
        return mouldY;
    }

    public void setMouldY(double mouldY) {
        this.mouldY = mouldY;
    }

    public double getMouldH() {
        return mouldH;
    }

    public void setMouldH(double mouldH) {
        this.mouldH = mouldH;
    }

    public double getAltGps() {
        return altGps;
    }

    public void setAltGps(double altGps) {
        this.altGps = altGps;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getH1() {
        return h1;
    }

    public void setH1(double h1) {
        this.h1 = h1;
    }

    public float getDegreeX() {
        return degreeX;
    }

    public void setDegreeX(float degreeX) {
        this.degreeX = degreeX;
    }

    public float getDegreeY() {
        return degreeY;
    }

    public void setDegreeY(float degreeY) {
        this.degreeY = degreeY;
    }

    public float getVerticality() {
        return verticality;
    }

    public void setVerticality(float verticality) {
        this.verticality = verticality;
    }

    public int getGpsQualitylnd1() {
        return gpsQualitylnd1;
    }

    public void setGpsQualitylnd1(int gpsQualitylnd1) {
        this.gpsQualitylnd1 = gpsQualitylnd1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mouldX);
        dest.writeDouble(mouldY);
        dest.writeDouble(mouldH);
        dest.writeDouble(altGps);
        dest.writeDouble(angle);
        dest.writeDouble(h1);
        dest.writeFloat(degreeX);
        dest.writeFloat(degreeY);
        dest.writeFloat(verticality);
        dest.writeInt(gpsQualitylnd1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; newArray only allocates an array of nulls.
     */
    public static final Creator<MouldTrack> CREATOR = new Creator<MouldTrack>() {
        @Override
        public MouldTrack createFromParcel(Parcel in) {
            return new MouldTrack(in);
        }

        @Override
        public MouldTrack[] newArray(int size) {
            return new MouldTrack[size];
        }
    };
}
