package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打桩过程中上传物联网平台的一条实时数据
 */
public class ReqPilingDataBean implements Parcelable {
    private String uuid;
    private String pileName;
    private String pileareaId;
    private int machineId;
    private int orderNumber;
    private String timeStamp;
    private double currentX;
    private double currentY;
    private float currentH;
    private double offsetX;
    private double offsetY;
    private float depth;
    private int isUp;
    private float speed;
    private float electric;
    private float vertical;
    private String lonAndLat;
    private float cementVolume;
    private float minuteCementVolume;
    private int stirCount;
    private float pressure;
    private float density;
    private String axleNum;
    private float weigh;
    private float emptyStirDepth;
    private float waterCementRatio;
    private int stirringTime;
    private float waterusage;
    private float minutewaterusage;
    private float waterusagepressure;
    private float gasconsumption;
    private float minutegasconsumption;
    private float gaspressure;
    private int gpstype;
    private float rotationalspeed;
    private int JobType;
    private String freedom1;
    private String freedom2;
    private String freedom3;
    private String freedom4;
    private String freedom5;

    public ReqPilingDataBean() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPileName() {
        return pileName;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public String getPileareaId() {
        return pileareaId;
    }

    public void setPileareaId(String pileareaId) {
        this.pileareaId = pileareaId;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getCurrentX() {
        return currentX;
    }

    public void setCurrentX(double currentX) {
        this.currentX = currentX;
    }

    public double getCurrentY() {
        return currentY;
    }

    public void setCurrentY(double currentY) {
        this.currentY = currentY;
    }

    public float getCurrentH() {
        return currentH;
    }

    public void setCurrentH(float currentH) {
        this.currentH = currentH;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public int getIsUp() {
        return isUp;
    }

    public void setIsUp(int isUp) {
        this.isUp = isUp;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getElectric() {
        return electric;
    }

    public void setElectric(float electric) {
        this.electric = electric;
    }

    public float getVertical() {
        return vertical;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    public String getLonAndLat() {
        return lonAndLat;
    }

    public void setLonAndLat(String lonAndLat) {
        this.lonAndLat = lonAndLat;
    }

    public float getCementVolume() {
        return cementVolume;
    }

    public void setCementVolume(float cementVolume) {
        this.cementVolume = cementVolume;
    }

    public float getMinuteCementVolume() {
        return minuteCementVolume;
    }

    public void setMinuteCementVolume(float minuteCementVolume) {
        this.minuteCementVolume = minuteCementVolume;
    }

    public int getStirCount() {
        return stirCount;
    }

    public void setStirCount(int stirCount) {
        this.stirCount = stirCount;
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

    public String getAxleNum() {
        return axleNum;
    }

    public void setAxleNuml(String axleNum) {
        this.axleNum = axleNum;
    }

    public float getWeigh() {
        return weigh;
    }

    public void setWeigh(float weigh) {
        this.weigh = weigh;
    }

    public float getEmptyStirDepth() {
        return emptyStirDepth;
    }

    public void setEmptyStirDepth(float emptyStirDepth) {
        this.emptyStirDepth = emptyStirDepth;
    }

    public float getWaterCementRatio() {
        return waterCementRatio;
    }

    public void setWaterCementRatio(float waterCementRatio) {
        this.waterCementRatio = waterCementRatio;
    }

    public int getStirringTime() {
        return stirringTime;
    }

    public void setStirringTime(int stirringTime) {
        this.stirringTime = stirringTime;
    }

    public float getWaterusage() {
        return waterusage;
    }

    public void setWaterusage(float waterusage) {
        this.waterusage = waterusage;
    }

    public float getMinutewaterusage() {
        return minutewaterusage;
    }

    public void setMinutewaterusage(float minutewaterusage) {
        this.minutewaterusage = minutewaterusage;
    }

    public float getWaterusagepressure() {
        return waterusagepressure;
    }

    public void setWaterusagepressure(float waterusagepressure) {
        this.waterusagepressure = waterusagepressure;
    }

    public float getGasconsumption() {
        return gasconsumption;
    }

    public void setGasconsumption(float gasconsumption) {
        this.gasconsumption = gasconsumption;
    }

    public float getMinutegasconsumption() {
        return minutegasconsumption;
    }

    public void setMinutegasconsumption(float minutegasconsumption) {
        this.minutegasconsumption = minutegasconsumption;
    }

    public float getGaspressure() {
        return gaspressure;
    }

    public void setGaspressure(float gaspressure) {
        this.gaspressure = gaspressure;
    }

    public int getGpstype() {
        return gpstype;
    }

    public void setGpstype(int gpstype) {
        this.gpstype = gpstype;
    }

    public float getRotationalspeed() {
        return rotationalspeed;
    }

    public void setRotationalspeed(float rotationalspeed) {
        this.rotationalspeed = rotationalspeed;
    }

    public int getJobType() {
        return JobType;
    }

    public void setJobType(int JobType) {
        this.JobType = JobType;
    }

    public String getFreedom1() {
        return freedom1;
    }

    public void setFreedom1(String freedom1) {
        this.freedom1 = freedom1;
    }

    public String getFreedom2() {
        return freedom2;
    }

    public void setFreedom2(String freedom2) {
        this.freedom2 = freedom2;
    }

    public String getFreedom3() {
        return freedom3;
    }

    public void setFreedom3(String freedom3) {
        this.freedom3 = freedom3;
    }

    public String getFreedom4() {
        return freedom4;
    }

    public void setFreedom4(String freedom4) {
        this.freedom4 = freedom4;
    }

    public String getFreedom5() {
        return freedom5;
    }

    public void setFreedom5(String freedom5) {
        this.freedom5 = freedom5;
    }

    protected ReqPilingDataBean(Parcel in) {
        uuid = in.readString();
        pileName = in.readString();
        pileareaId = in.readString();
        machineId = in.readInt();
        orderNumber = in.readInt();
        timeStamp = in.readString();
        currentX = in.readDouble();
        currentY = in.readDouble();
        currentH = in.readFloat();
        offsetX = in.readDouble();
        offsetY = in.readDouble();
        depth = in.readFloat();
        isUp = in.readInt();
        speed = in.readFloat();
        electric = in.readFloat();
        vertical = in.readFloat();
        lonAndLat = in.readString();
        cementVolume = in.readFloat();
        minuteCementVolume = in.readFloat();
        stirCount = in.readInt();
        pressure = in.readFloat();
        density = in.readFloat();
        axleNum = in.readString();
        weigh = in.readFloat();
        emptyStirDepth = in.readFloat();
        waterCementRatio = in.readFloat();
        stirringTime = in.readInt();
        waterusage = in.readFloat();
        minutewaterusage = in.readFloat();
        waterusagepressure = in.readFloat();
        gasconsumption = in.readFloat();
        minutegasconsumption = in.readFloat();
        gaspressure = in.readFloat();
        gpstype = in.readInt();
        rotationalspeed = in.readFloat();
        JobType = in.readInt();
        freedom1 = in.readString();
        freedom2 = in.readString();
        freedom3 = in.readString();
        freedom4 = in.readString();
        freedom5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(pileName);
        dest.writeString(pileareaId);
        dest.writeInt(machineId);
        dest.writeInt(orderNumber);
        dest.writeString(timeStamp);
        dest.writeDouble(currentX);
        dest.writeDouble(currentY);
        dest.writeFloat(currentH);
        dest.writeDouble(offsetX);
        dest.writeDouble(offsetY);
        dest.writeFloat(depth);
        dest.writeInt(isUp);
        dest.writeFloat(speed);
        dest.writeFloat(electric);
        dest.writeFloat(vertical);
        dest.writeString(lonAndLat);
        dest.writeFloat(cementVolume);
        dest.writeFloat(minuteCementVolume);
        dest.writeInt(stirCount);
        dest.writeFloat(pressure);
        dest.writeFloat(density);
        dest.writeString(axleNum);
        dest.writeFloat(weigh);
        dest.writeFloat(emptyStirDepth);
        dest.writeFloat(waterCementRatio);
        dest.writeInt(stirringTime);
        dest.writeFloat(waterusage);
        dest.writeFloat(minutewaterusage);
        dest.writeFloat(waterusagepressure);
        dest.writeFloat(gasconsumption);
        dest.writeFloat(minutegasconsumption);
        dest.writeFloat(gaspressure);
        dest.writeInt(gpstype);
        dest.writeFloat(rotationalspeed);
        dest.writeInt(JobType);
        dest.writeString(freedom1);
        dest.writeString(freedom2);
        dest.writeString(freedom3);
        dest.writeString(freedom4);
        dest.writeString(freedom5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReqPilingDataBean> CREATOR = new Creator<ReqPilingDataBean>() {
        @Override
        public ReqPilingDataBean createFromParcel(Parcel in) {
            return new ReqPilingDataBean(in);
        }

        @Override
        public ReqPilingDataBean[] newArray(int size) {
            return new ReqPilingDataBean[size];
        }
    };
}
