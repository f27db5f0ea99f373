/*
 * Record of one real-time piling sample that callers fill through setters; it holds no logic or
 * validation, and unset fields keep Java defaults (0, 0.0, null). It has no getters, so it can be
 * read only field by field: field names, including JobType's capital J, are the keys a field-based
 * JSON mapper writes, and renaming a field changes the uploaded data.
 */
package com.tj.cn.baseframework.bean;

/**
 * 打桩过程中上传物联网平台的一条实时数据（以 JSON 上传）
 */
public class ReqPilingDataBean {
    /**
     * Identity of the sample: uuid, pile name and pile-area id are Strings, but machineId is an
     * int, so the String machine id in SysOperator must be converted before setMachineId.
     */
    private String uuid;
    private String pileName;
    private String pileareaId;
    private int machineId;
    private int orderNumber;
    /**
     * timeStamp is a String, so its format is whatever the caller writes.
     */
    private String timeStamp;
    /**
     * Position mixes precision: X, Y and their offsets are double, while height currentH is float.
     */
    private double currentX;
    private double currentY;
    private float currentH;
    private double offsetX;
    private double offsetY;
    private float depth;
    /**
     * isUp is an int rather than a boolean, stored as given.
     */
    private int isUp;
    private float speed;
    private float electric;
    private float vertical;
    /**
     * lonAndLat packs both coordinates into one String whose layout the caller decides.
     */
    private String lonAndLat;
    private float cementVolume;
    private float minuteCementVolume;
    private int stirCount;
    private float pressure;
    private float density;
    /**
     * axleNum is a String and is written through setAxleNuml.
     */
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
    /**
     * gpstype is an int code stored unchanged.
     */
    private int gpstype;
    private float rotationalspeed;
    private int JobType;
    /**
     * freedom1 to freedom5 are free String slots with no meaning fixed here.
     */
    private String freedom1;
    private String freedom2;
    private String freedom3;
    private String freedom4;
    private String freedom5;

    /**
     * Empty constructor: every field stays at its default until a setter runs.
     */
    public ReqPilingDataBean() {
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public void setPileareaId(String pileareaId) {
        this.pileareaId = pileareaId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCurrentX(double currentX) {
        this.currentX = currentX;
    }

    public void setCurrentY(double currentY) {
        this.currentY = currentY;
    }

    public void setCurrentH(float currentH) {
        this.currentH = currentH;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public void setIsUp(int isUp) {
        this.isUp = isUp;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setElectric(float electric) {
        this.electric = electric;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    public void setLonAndLat(String lonAndLat) {
        this.lonAndLat = lonAndLat;
    }

    public void setCementVolume(float cementVolume) {
        this.cementVolume = cementVolume;
    }

    public void setMinuteCementVolume(float minuteCementVolume) {
        this.minuteCementVolume = minuteCementVolume;
    }

    public void setStirCount(int stirCount) {
        this.stirCount = stirCount;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setAxleNuml(String axleNum) {
        this.axleNum = axleNum;
    }

    public void setWeigh(float weigh) {
        this.weigh = weigh;
    }

    public void setEmptyStirDepth(float emptyStirDepth) {
        this.emptyStirDepth = emptyStirDepth;
    }

    public void setWaterCementRatio(float waterCementRatio) {
        this.waterCementRatio = waterCementRatio;
    }

    public void setStirringTime(int stirringTime) {
        this.stirringTime = stirringTime;
    }

    public void setWaterusage(float waterusage) {
        this.waterusage = waterusage;
    }

    public void setMinutewaterusage(float minutewaterusage) {
        this.minutewaterusage = minutewaterusage;
    }

    public void setWaterusagepressure(float waterusagepressure) {
        this.waterusagepressure = waterusagepressure;
    }

    public void setGasconsumption(float gasconsumption) {
        this.gasconsumption = gasconsumption;
    }

    public void setMinutegasconsumption(float minutegasconsumption) {
        this.minutegasconsumption = minutegasconsumption;
    }

    public void setGaspressure(float gaspressure) {
        this.gaspressure = gaspressure;
    }

    public void setGpstype(int gpstype) {
        this.gpstype = gpstype;
    }

    public void setRotationalspeed(float rotationalspeed) {
        this.rotationalspeed = rotationalspeed;
    }

    /**
     * The parameter shadows the field of the same name, which is why this.JobType is needed.
     */
    public void setJobType(int JobType) {
        this.JobType = JobType;
    }

    public void setFreedom1(String freedom1) {
        this.freedom1 = freedom1;
    }

    public void setFreedom2(String freedom2) {
        this.freedom2 = freedom2;
    }

    public void setFreedom3(String freedom3) {
        this.freedom3 = freedom3;
    }

    public void setFreedom4(String freedom4) {
        this.freedom4 = freedom4;
    }

    public void setFreedom5(String freedom5) {
        this.freedom5 = freedom5;
    }
}
