/*
 * Holds one job result record: a device serial, three millisecond timestamps, a position and a set
 * of float measurements. It carries the record two ways: as an Android Parcelable, where the
 * constructor reads fields in exactly the order writeToParcel writes them, and as a binary frame
 * built by toBinary1. toBinary1 packs the serial as two decimal digits per byte and writes each
 * timestamp as six calendar bytes. It scales most measurements by 1000 into ints and ends with 24
 * zero bytes. The frame reads only the fields, so setters or the Parcel constructor must fill them
 * before toBinary1 is called; a null or non-numeric sn makes it return null.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tj.cn.commonutils.utils.byteHelper.ExChange;

import java.util.Calendar;
import java.util.Locale;

public class ReqSwResultDataBean implements Parcelable {

    private static final String TAG = "ReqSwResultDataBean";

    private String sn;//设备序列号
    /**
     * The three times are epoch milliseconds, since toBinary1 passes them to
     * Calendar.setTimeInMillis.
     */
    private long startlifttime;//开始抬钻时间时间戳
    private long startendtime;//开始结束时间时间戳
    private long endtime;//整个作业完成时间
    //经纬度
    private double lat1;
    /**
     * Latitude and longitude go into the frame as full doubles, without the ×1000 scaling used for
     * most floats.
     */
    private double lng1;
    private float groundelevation;//地面高程
    private float courseangle;//拖管角度
    private float depth;//入土深度
    private int illustratenumber;//孔深项次编号
    private float illustratedepth;//孔深项次孔深
    /**
     * toBinary1 treats this as a slope in percent and writes atan(value / 100) in thousandths of a
     * degree.
     */
    private float perpendicularity;//孔斜项次孔斜率
    private int trackstate;//作业状态
    private int remak;//备用
    private float startavgspeed;
    private float leftavgspeed;
    private float sumflow;//总流量
    private float avgpressure;
    private float watercementratio;
    /**
     * In the frame, waterpressure, barometricpressure and rotationalspeed are not scaled by 1000;
     * only their whole part is written.
     */
    private float waterpressure;
    private float barometricpressure;//气压
    private float rotationalspeed;//转速

    public ReqSwResultDataBean() {
    }

    /**
     * Parcel carries no field names, only a sequence of values, so this must read the same types
     * in the same order writeToParcel writes them. Adding, removing or reordering a field means
     * changing both methods together, or every later value is read from the wrong position.
     */
    protected ReqSwResultDataBean(Parcel in) {
        sn = in.readString();
        startlifttime = in.readLong();
        startendtime = in.readLong();
        endtime = in.readLong();
        lat1 = in.readDouble();
        lng1 = in.readDouble();
        groundelevation = in.readFloat();
        courseangle = in.readFloat();
        depth = in.readFloat();
        illustratenumber = in.readInt();
        illustratedepth = in.readFloat();
        perpendicularity = in.readFloat();
        trackstate = in.readInt();
        remak = in.readInt();
        startavgspeed = in.readFloat();
        leftavgspeed = in.readFloat();
        sumflow = in.readFloat();
        avgpressure = in.readFloat();
        watercementratio = in.readFloat();
        waterpressure = in.readFloat();
        barometricpressure = in.readFloat();
        rotationalspeed = in.readFloat();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<ReqSwResultDataBean> CREATOR = new Creator<ReqSwResultDataBean>() {
        @Override
        public ReqSwResultDataBean createFromParcel(Parcel in) {
            return new ReqSwResultDataBean(in);
        }

        @Override
        public ReqSwResultDataBean[] newArray(int size) {
            return new ReqSwResultDataBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeLong(startlifttime);
        dest.writeLong(startendtime);
        dest.writeLong(endtime);
        dest.writeDouble(lat1);
        dest.writeDouble(lng1);
        dest.writeFloat(groundelevation);
        dest.writeFloat(courseangle);
        dest.writeFloat(depth);
        dest.writeInt(illustratenumber);
        dest.writeFloat(illustratedepth);
        dest.writeFloat(perpendicularity);
        dest.writeInt(trackstate);
        dest.writeInt(remak);
        dest.writeFloat(startavgspeed);
        dest.writeFloat(leftavgspeed);
        dest.writeFloat(sumflow);
        dest.writeFloat(avgpressure);
        dest.writeFloat(watercementratio);
        dest.writeFloat(waterpressure);
        dest.writeFloat(barometricpressure);
        dest.writeFloat(rotationalspeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getStartlifttime() {
        return startlifttime;
    }

    public void setStartlifttime(long startlifttime) {
        this.startlifttime = startlifttime;
    }

    public long getStartendtime() {
        return startendtime;
    }

    public void setStartendtime(long startendtime) {
        this.startendtime = startendtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public double getLng1() {
        return lng1;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public float getGroundelevation() {
        return groundelevation;
    }

    public void setGroundelevation(float groundelevation) {
        this.groundelevation = groundelevation;
    }

    public float getCourseangle() {
        return courseangle;
    }

    public void setCourseangle(float courseangle) {
        this.courseangle = courseangle;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public int getIllustratenumber() {
        return illustratenumber;
    }

    public void setIllustratenumber(int illustratenumber) {
        this.illustratenumber = illustratenumber;
    }

    public float getIllustratedepth() {
        return illustratedepth;
    }

    public void setIllustratedepth(float illustratedepth) {
        this.illustratedepth = illustratedepth;
    }

    public float getPerpendicularity() {
        return perpendicularity;
    }

    public void setPerpendicularity(float perpendicularity) {
        this.perpendicularity = perpendicularity;
    }

    public int getTrackstate() {
        return trackstate;
    }

    public void setTrackstate(int trackstate) {
        this.trackstate = trackstate;
    }

    public int getRemak() {
        return remak;
    }

    public void setRemak(int remak) {
        this.remak = remak;
    }

    public float getStartavgspeed() {
        return startavgspeed;
    }

    public void setStartavgspeed(float startavgspeed) {
        this.startavgspeed = startavgspeed;
    }

    public float getLeftavgspeed() {
        return leftavgspeed;
    }

    public void setLeftavgspeed(float leftavgspeed) {
        this.leftavgspeed = leftavgspeed;
    }

    public float getSumflow() {
        return sumflow;
    }

    public void setSumflow(float sumflow) {
        this.sumflow = sumflow;
    }

    public float getAvgpressure() {
        return avgpressure;
    }

    public void setAvgpressure(float avgpressure) {
        this.avgpressure = avgpressure;
    }

    public float getWatercementratio() {
        return watercementratio;
    }

    public void setWatercementratio(float watercementratio) {
        this.watercementratio = watercementratio;
    }

    public float getWaterpressure() {
        return waterpressure;
    }

    public void setWaterpressure(float waterpressure) {
        this.waterpressure = waterpressure;
    }

    public float getBarometricpressure() {
        return barometricpressure;
    }

    public void setBarometricpressure(float barometricpressure) {
        this.barometricpressure = barometricpressure;
    }

    public float getRotationalspeed() {
        return rotationalspeed;
    }

    public void setRotationalspeed(float rotationalspeed) {
        this.rotationalspeed = rotationalspeed;
    }

    /**
     * Field order and widths are fixed, so inserting or widening any value shifts the offset of
     * everything after it in the returned array.
     */
    public byte[] toBinary1() {
        ExChange ex = new ExChange(false);
        try {
            //设备编号，每两位十进制数字压成一个字节
            String machineId = String.format(Locale.US, "%06d", Integer.parseInt(sn));
            byte[] idDigits = machineId.getBytes("UTF-8");
            // Two ASCII digits make one byte: "001234" yields three bytes 0, 12, 34. A seven-digit
            // serial has odd length, so the halving drops its last digit.
            byte[] newbyte = new byte[idDigits.length / 2];
            for (int i = 0; i < newbyte.length; i++) {
                // Subtracting 0x30, the code of '0', turns each ASCII digit character into its
                // value 0 to 9.
                int w = idDigits[i * 2] - 0x30;
                int j = idDigits[i * 2 + 1] - 0x30;
                int v = w * 10 + j;
                newbyte[i] = (byte) v;
            }
            ex.AddBytes(newbyte, false);
            //开始抬钻时间
            Calendar calendar1 = Calendar.getInstance();
            // 28,800,000 ms is 8 hours, taken off before the fields are read in the device's
            // default time zone.
            calendar1.setTimeInMillis(startlifttime - 28800000);
            // The year is stored as an offset from 2017 and the month made 1-based, since
            // Calendar.MONTH runs 0 to 11. For example, 2024-03-05 10:20:30 becomes the bytes 7,
            // 3, 5, 10, 20, 30.
            byte byte1 = (byte) (calendar1.get(Calendar.YEAR) - 2017);
            byte byte2 = (byte) (calendar1.get(Calendar.MONTH) + 1);
            byte byte3 = (byte) calendar1.get(Calendar.DAY_OF_MONTH);
            byte hour = (byte) calendar1.get(Calendar.HOUR_OF_DAY);
            byte minute = (byte) calendar1.get(Calendar.MINUTE);
            byte second = (byte) calendar1.get(Calendar.SECOND);
            byte[] liftStartBytes = {byte1, byte2, byte3, hour, minute, second};
            ex.AddBytes(liftStartBytes, false);

            //开始结束时间
            Calendar startEndCalendar = Calendar.getInstance();
            // Same six-byte layout and 8-hour shift as the lift-start time.
            startEndCalendar.setTimeInMillis(startendtime - 28800000);
            byte sebyte1 = (byte) (startEndCalendar.get(Calendar.YEAR) - 2017);
            byte sebyte2 = (byte) (startEndCalendar.get(Calendar.MONTH) + 1);
            byte sebyte3 = (byte) startEndCalendar.get(Calendar.DAY_OF_MONTH);
            byte sehour = (byte) startEndCalendar.get(Calendar.HOUR_OF_DAY);
            byte seminute = (byte) startEndCalendar.get(Calendar.MINUTE);
            byte sesecond = (byte) startEndCalendar.get(Calendar.SECOND);
            byte[] startEndBytes = {sebyte1, sebyte2, sebyte3, sehour, seminute, sesecond};
            ex.AddBytes(startEndBytes, false);

            //结束时间
            Calendar endCalendar = Calendar.getInstance();
            // Same six-byte layout and 8-hour shift again, for the job end time.
            endCalendar.setTimeInMillis(endtime - 28800000);
            byte ybyte1 = (byte) (endCalendar.get(Calendar.YEAR) - 2017);
            byte ybyte2 = (byte) (endCalendar.get(Calendar.MONTH) + 1);
            byte ybyte3 = (byte) endCalendar.get(Calendar.DAY_OF_MONTH);
            byte yhour = (byte) endCalendar.get(Calendar.HOUR_OF_DAY);
            byte yminute = (byte) endCalendar.get(Calendar.MINUTE);
            byte ysecond = (byte) endCalendar.get(Calendar.SECOND);
            byte[] endBytes = {ybyte1, ybyte2, ybyte3, yhour, yminute, ysecond};
            ex.AddBytes(endBytes, false);

            ex.AddDoubleAsBytes(lat1);
            ex.AddDoubleAsBytes(lng1);
            // The int cast truncates toward zero, so 12.3456 becomes 12345. Past about ±2,147,483
            // the float-to-int cast clamps to the int limits, and NaN becomes 0.
            ex.AddIntAsBytes((int) (groundelevation * 1000f));//地面高程
            ex.AddIntAsBytes((int) (courseangle * 1000f));//拖管角度
            ex.AddIntAsBytes((int) (depth * 1000f));
            // A constant byte 2, not taken from any field, followed by depth × 1000 once more.
            byte[] fancha = new byte[1];
            fancha[0] = 2;
            ex.AddBytes(fancha, false);
            ex.AddIntAsBytes((int) (depth * 1000f));//深度

            // Converts a percent slope to degrees. A value of 1 gives atan(0.01) = 0.5729°,
            // written as 572; 0 gives 0.
            double dltaX = Math.toDegrees(Math.atan(perpendicularity / 100f));
            ex.AddIntAsBytes((int) (dltaX * 1000f));//斜率换算的角度
            // Two constant bytes, 4 then 1, independent of any field.
            byte[] state = new byte[1];
            state[0] = 4;
            ex.AddBytes(state, false);

            byte[] stateby = new byte[1];
            stateby[0] = 1;
            ex.AddBytes(stateby, false);
            ex.AddIntAsBytes((int) (startavgspeed * 1000f));
            ex.AddIntAsBytes((int) (leftavgspeed * 1000f));
            ex.AddIntAsBytes((int) (sumflow * 1000f));

            ex.AddIntAsBytes((int) (avgpressure * 1000f));
            ex.AddIntAsBytes((int) (watercementratio * 1000f));

            // Each value is cut to its whole part before AddFloatAsBytes, so 1.8 is passed as 1
            // and -0.5 as 0.
            ex.AddFloatAsBytes((int) (waterpressure));
            ex.AddFloatAsBytes((int) (barometricpressure));
            ex.AddFloatAsBytes((int) (rotationalspeed));

            //预留字节
            byte[] backBytes = new byte[24];
            ex.AddBytes(backBytes, false);
            return ex.GetAllBytes();
        } catch (Exception e) {
            // On any failure null is returned, so a partial frame is never handed out.
            Log.e(TAG, "toBinary Exception:" + e.getMessage());
            return null;
        }
    }

    @Override
    public String toString() {
        // Lists all 22 instance fields for logging. sn is quoted, so a null serial shows as 'null'
        // and an empty one as ''.
        return "ReqSwResultDataBean{" +
                "sn='" + sn + '\'' +
                ", startlifttime=" + startlifttime +
                ", startendtime=" + startendtime +
                ", endtime=" + endtime +
                ", lat1=" + lat1 +
                ", lng1=" + lng1 +
                ", groundelevation=" + groundelevation +
                ", courseangle=" + courseangle +
                ", depth=" + depth +
                ", illustratenumber=" + illustratenumber +
                ", illustratedepth=" + illustratedepth +
                ", perpendicularity=" + perpendicularity +
                ", trackstate=" + trackstate +
                ", remak=" + remak +
                ", startavgspeed=" + startavgspeed +
                ", leftavgspeed=" + leftavgspeed +
                ", sumflow=" + sumflow +
                ", avgpressure=" + avgpressure +
                ", watercementratio=" + watercementratio +
                ", waterpressure=" + waterpressure +
                ", barometricpressure=" + barometricpressure +
                ", rotationalspeed=" + rotationalspeed +
                '}';
    }
}
