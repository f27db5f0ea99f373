/*
 * Carries one sensor sample (device serial, timestamp, WGS84 position, depth, flow, pressure and
 * related readings) as a mutable object that can cross Parcel boundaries and be packed into a
 * binary frame. The Parcel constructor and writeToParcel share one field order, and CREATOR
 * connects the framework to that constructor. toBinary1 is a separate outbound path: it reads the
 * current field values, scales most floats to thousandths as ints, and appends them to an ExChange
 * buffer in the frame's sequence. Nothing is cached, so every call reflects the fields as they are
 * at that moment.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tj.cn.commonutils.utils.byteHelper.ExChange;

import java.util.Calendar;
import java.util.Locale;

public class ReqSwMixingDataBean implements Parcelable {

    private static final String TAG = "ReqSwMixingDataBean";
    private String sn;//	设备编号	可对应到相互和工程
    private long time;//	采集时间	采集时间
    private double lat;		//纬度	WGS84
    private double lng;		//经度	WGS84
    private float depth;//	深度m	采集深度
    private int state;//状态 0钻进,1提升...
    private float speed; // dm3/min
    private float flow;//流量    10-2 cm　  //	出水流量(升/分钟)	混浆比重
    private float sumflow;//流量    10-2 cm　  //	出水流量(升/分钟)	混浆比重
    private float pressure;//压力    N         //	上下料压力(千帕)	上压-正值，下压-负值
    private float density;//浓度    10-1 dm3/s    //	出水密度(千克/立方米)	混浆比重
    private float waterconsumption;   //	前容器余量L	出水量，包括水，未转化为混浆
    private float waterdischarge;//	前容器排量L	作为标定，并且用于核实混浆密度精确度
    /**
     * Round-trips through the Parcel methods but appears in neither toBinary1's frame nor
     * toString.
     */
    private float gasconsumptionflow;
    private float waterpressure;//	清水泵压力kPa
    private float gasconsumption;//	耗气量m3	耗气量
    private float pressureforce;//	压力N	上压-正值，下压-负值
    private float inclination;//	倾斜角度%	单位有待确认
    private int locationstate;//	定位状态	不区分定位状态，沿用过去数据格式
    private float rotationalspeed;//	主机转速介绍

    public ReqSwMixingDataBean() {

    }

    /**
     * Read order must mirror writeToParcel exactly; gasconsumptionflow is read after
     * gasconsumption, not at its declaration position, and both methods agree on that.
     */
    protected ReqSwMixingDataBean(Parcel in) {//必须
        sn = in.readString();
        time = in.readLong();
        lat = in.readDouble();
        lng = in.readDouble();
        depth = in.readFloat();
        state = in.readInt();
        speed = in.readFloat();
        flow = in.readFloat();
        sumflow = in.readFloat();
        pressure = in.readFloat();
        density = in.readFloat();
        waterconsumption = in.readFloat();
        waterdischarge = in.readFloat();
        waterpressure = in.readFloat();
        gasconsumption = in.readFloat();
        gasconsumptionflow = in.readFloat();
        pressureforce = in.readFloat();
        inclination = in.readFloat();
        locationstate = in.readInt();
        rotationalspeed = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; the flags argument is unused.
        dest.writeString(sn);
        dest.writeLong(time);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeFloat(depth);
        dest.writeInt(state);
        dest.writeFloat(speed);
        dest.writeFloat(flow);
        dest.writeFloat(sumflow);
        dest.writeFloat(pressure);
        dest.writeFloat(density);
        dest.writeFloat(waterconsumption);
        dest.writeFloat(waterdischarge);
        dest.writeFloat(waterpressure);
        dest.writeFloat(gasconsumption);
        dest.writeFloat(gasconsumptionflow);
        dest.writeFloat(pressureforce);
        dest.writeFloat(inclination);
        dest.writeInt(locationstate);
        dest.writeFloat(rotationalspeed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReqSwMixingDataBean> CREATOR = new Creator<ReqSwMixingDataBean>() {
        @Override
        public ReqSwMixingDataBean createFromParcel(Parcel in) {
            return new ReqSwMixingDataBean(in);
        }

        @Override
        public ReqSwMixingDataBean[] newArray(int size) {
            return new ReqSwMixingDataBean[size];
        }
    };

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getFlow() {
        return flow;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    public float getSumflow() {
        return sumflow;
    }

    public void setSumflow(float sumflow) {
        this.sumflow = sumflow;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getWaterconsumption() {
        return waterconsumption;
    }

    public void setWaterconsumption(float waterconsumption) {
        this.waterconsumption = waterconsumption;
    }

    public float getWaterdischarge() {
        return waterdischarge;
    }

    public void setWaterdischarge(float waterdischarge) {
        this.waterdischarge = waterdischarge;
    }

    public float getWaterpressure() {
        return waterpressure;
    }

    public void setWaterpressure(float waterpressure) {
        this.waterpressure = waterpressure;
    }

    public float getGasconsumption() {
        return gasconsumption;
    }

    public void setGasconsumption(float gasconsumption) {
        this.gasconsumption = gasconsumption;
    }

    public float getPressureforce() {
        return pressureforce;
    }

    public void setPressureforce(float pressureforce) {
        this.pressureforce = pressureforce;
    }

    public float getInclination() {
        return inclination;
    }

    public void setInclination(float inclination) {
        this.inclination = inclination;
    }

    public float getLocationstate() {
        return locationstate;
    }

    public void setLocationstate(int locationstate) {
        this.locationstate = locationstate;
    }

    public float getRotationalspeed() {
        return rotationalspeed;
    }

    public void setRotationalspeed(float rotationalspeed) {
        this.rotationalspeed = rotationalspeed;
    }

    public float getGasconsumptionflow() {
        return gasconsumptionflow;
    }

    public void setGasconsumptionflow(float gasconsumptionflow) {
        this.gasconsumptionflow = gasconsumptionflow;
    }

    /**
     * Builds the binary frame in this order: serial as packed decimal bytes, six time bytes, lat,
     * lng, scaled ints, a state byte, inclination, a location byte, rotational speed, then 24 zero
     * bytes. If anything throws, null is returned, so a partial frame is never handed out.
     */
    public byte[] toBinary1() {
        ExChange ex = new ExChange(false);
        byte[] body = null;
        try {
            // parseInt then %06d pads the serial to at least six digits, so "42" becomes "000042"
            // and packs to bytes 0, 0, 42; a null or non-numeric sn throws here, and the method
            // then returns null.
            String sn1 = String.format(Locale.US, "%06d", Integer.parseInt(sn));
            byte[] snbytes = sn1.getBytes("utf-8");
            //每两位十进制数字合成一个字节，如188496->18,84,96
            byte[] snbytes1 = new byte[snbytes.length / 2];
            for (int i = 0; i < snbytes1.length; i++) {
                int a = snbytes[i * 2];
                int b = snbytes[i * 2 + 1];
                // a and b hold character codes, so subtracting '0' gives each digit's value; a
                // pair is at most 99, which fits in a signed byte.
                int c = (a - '0') * 10 + (b - '0');
                snbytes1[i] = (byte) c;
            }
            ex.AddBytes(snbytes1, false);//让新的bytes添加到字节数组最后一位
            Calendar c = Calendar.getInstance();
            // The timestamp is moved back by 60*60*10*800 = 28,800,000 ms, eight hours, before
            // being split into fields in the device's default time zone.
            c.setTimeInMillis(time - (60 * 60 * 10 * 800));
            // Year is written as an offset from the base year in this line so it fits in one byte;
            // Calendar months are zero-based, hence the +1.
            int y = c.get(Calendar.YEAR) - 2017;
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            int h = c.get(Calendar.HOUR_OF_DAY);
            int mi = c.get(Calendar.MINUTE);
            int s = c.get(Calendar.SECOND);
            ex.AddBytes(new byte[]{(byte) y, (byte) m, (byte) d, (byte) h, (byte) mi, (byte) s}, false);
            ex.AddDoubleAsBytes(this.lat);
            ex.AddDoubleAsBytes(this.lng);
            // Each scaled value is the float times 1000, truncated toward zero: depth 12.3456
            // gives 12345 and -1.5 gives -1500; magnitudes above about 2.1 million clamp to
            // Integer.MAX_VALUE or MIN_VALUE under Java's float-to-int narrowing.
            ex.AddIntAsBytes((int) (depth * 1000));
            // The state byte is the constant 1; the state field is not read for the frame.
            ex.AddBytes(new byte[]{(byte) 1}, false);//状态deviceState
            ex.AddIntAsBytes((int) (speed * 1000));
            ex.AddIntAsBytes((int) (flow * 1000));
            ex.AddIntAsBytes((int) (sumflow * 1000));
            ex.AddIntAsBytes((int) (pressure * 1000));
            ex.AddIntAsBytes((int) (density * 1000));
            ex.AddIntAsBytes((int) (waterconsumption * 1000));
            ex.AddIntAsBytes((int) (waterdischarge * 1000));
            ex.AddIntAsBytes((int) (waterpressure * 1000));
            ex.AddIntAsBytes((int) (gasconsumption * 1000));
            // pressureforce is appended twice, so the frame holds two identical ints at these
            // positions.
            ex.AddIntAsBytes((int) (pressureforce * 1000));
            ex.AddIntAsBytes((int) (pressureforce * 1000));
            // Inclination is divided by 100 and turned into degrees with atan: 100 gives 45
            // degrees, written as 45000; 10 gives about 5.71 degrees, written as 5710.
            double dltaX = Math.toDegrees(Math.atan(inclination / 100));
            ex.AddIntAsBytes((int) (dltaX * 1000));
            // The location byte is the constant 4; the locationstate field is not read.
            ex.AddBytes(new byte[]{(byte) 4}, false);//定位状态
            ex.AddIntAsBytes((int) (rotationalspeed * 1000));

            //备用24
            byte[] bc = new byte[24];
            ex.AddBytes(bc, false);

            // Reached only when every append has succeeded, so body is either the full frame or
            // stays null.
            body = ex.GetAllBytes();
        } catch (Exception e) {
            // Logs only the message and falls through, so callers must check the result for null
            // before sending it.
            Log.e(TAG, "toBinary Exception:" + e.getMessage());
        }
        return body;
    }


    @Override
    public String toString() {
        // Lists every field except gasconsumptionflow; sn is wrapped in quotes, so a null serial
        // prints as 'null'.
        return "ReqSwMixingDataBean{" +
                "sn='" + sn + '\'' +
                ", time=" + time +
                ", lat=" + lat +
                ", lng=" + lng +
                ", depth=" + depth +
                ", state=" + state +
                ", speed=" + speed +
                ", flow=" + flow +
                ", sumflow=" + sumflow +
                ", pressure=" + pressure +
                ", density=" + density +
                ", waterconsumption=" + waterconsumption +
                ", waterdischarge=" + waterdischarge +
                ", waterpressure=" + waterpressure +
                ", gasconsumption=" + gasconsumption +
                ", pressureforce=" + pressureforce +
                ", inclination=" + inclination +
                ", locationstate=" + locationstate +
                ", rotationalspeed=" + rotationalspeed +
                '}';
    }
}
