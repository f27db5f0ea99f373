/*
 * Plain data holder for one pile's statistics. It has only private fields, each with a setter and
 * most with a getter, and no logic of its own. Unlike the table models it extends no DatabaseModel
 * and has no cursor, ContentValues or Parcel mapping, so it is filled field by field and read back
 * the same way. Primitive fields start at zero and strings at null, so a reader cannot tell a
 * field never set from one set to zero. No value is derived or checked here: totals, averages and
 * counts are whatever the caller stored.
 */
package com.tj.cn.baseframework.po;

/**
 * 成桩报表：WorkShop.getReport 由过程数据统计得出，上传时并入 ResultModel。
 */
public class ReportModel {
    /**
     * Row and sequence are set-only here and have no getter in this class.
     */
    private int row;// 排
    private int sequence;// 序
    private float cooileTop;
    private float topHeight;// 自然地面标高
    private float designLength;// 设计桩长
    private int pileDiameter;// 桩径
    /**
     * An int, the same width as the PipeDiameter that PipeMachine exposes through getPipeDiameter.
     */
    private int drillDiameter;// 钻杆直径
    private float pileDrillDepth;// 钻孔深度
    /**
     * The four phase times are longs stored as given. Nothing here checks that sinking starts
     * before it ends or that lifting follows sinking.
     */
    private long sinksTime;// 开始下钻时间
    private long sinkeTime;// 完成下钻时间
    private long liftsTime;// 开始提升时间
    private long lifteTime;// 完成提升时间
    /**
     * The two totals are stored separately from the start and end times and are not recomputed
     * from them. A caller changing one must keep the other consistent, for example sinkaTime equal
     * to sinkeTime minus sinksTime if that is the rule it follows.
     */
    private long sinkaTime;// 下钻总时间
    private long liftaTime;// 提升总时间
    private long timesTamp;// 时间戳
    /**
     * The average is stored, not derived from pileDrillDepth and the lift times, so it can
     * disagree with them.
     */
    private float avliftspd;// 平均提升速度
    private float avgElectirc;// 下钻平均电流
    private float holdingI;// 平均料表电流
    private float verticality;// 垂直度
    /**
     * Free-text fields hold whatever string is set, with no length or format limit, and stay null
     * if never set.
     */
    private String remarks;// 备注
    private String status;// 成孔状态
    private String conclusion;// 成桩结论
    private String holePeople;// 成孔人员
    /**
     * Phone numbers are plain Strings with no format check.
     */
    private String holePhone;
    private String pilePeople;// 灌注人员
    private String pilePhone;
    private String geoCondition;
    /**
     * Both deviations are ints, so only whole units are kept.
     */
    private int holeDeviationX;// 偏心距离
    private int holeDeviationY;// 合偏距离
    /**
     * These counters are plain ints set by the caller and are never incremented inside this class.
     */
    private int pileDepthCount;
    private int currentCount;
    private int upCount;// 上提数
    private float cementVolume;// 累计水泥用量
    /**
     * Set-only here: minuteCementVolume has a setter but no getter.
     */
    private float minuteCementVolume;
    /**
     * A single String rather than two numbers, so its layout is whatever the setter's caller
     * chose.
     */
    private String lonAndLat;// 经纬度
    private int stirCount;// 拌料次数
    private float pressure;// 压力
    private float density;// 密度
    /**
     * Held as an int, unlike the float measurements around it.
     */
    private int stringTime;// 搅拌时间
    /**
     * axleNumString and linearWeigh are Strings, so any list or number inside them is not parsed
     * here.
     */
    private String axleNumString;
    private float waterRatio;// 水灰比
    private float weigh;// 料重
    private String linearWeigh;// 线质量
    /**
     * Set-only here, with no getter in this class.
     */
    private int gpsQualitylnd1;
    /**
     * altGps, angle and rotationAngle are doubles, while the other measured values are floats.
     */
    private double altGps;// 海拔
    private double angle;
    private double rotationAngle;
    private float groundelevation;// 自然地面高程
    private float vehicleheadingangle;// 偏离角
    private float countersinking;// 顶入式埋深
    private float sinkingdepth;// 下沉深度
    /**
     * A plain int with no range or set of allowed values defined in this class.
     */
    private int gpstype;
    private float avgpressure;// 平均压力
    private float avggaspressure;// 气压
    private float rotationalspeed;// 平均自转速
    /**
     * A plain int code with no allowed values defined in this class.
     */
    private int jobType;// 作业类型

    /**
     * No-argument constructor, so every field begins at its default.
     */
    public ReportModel() {
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public float getCooileTop() {
        return cooileTop;
    }

    public void setCooileTop(float cooileTop) {
        this.cooileTop = cooileTop;
    }

    public float getTopHeight() {
        return topHeight;
    }

    public void setTopHeight(float topHeight) {
        this.topHeight = topHeight;
    }

    public float getDesignLength() {
        return designLength;
    }

    public void setDesignLength(float designLength) {
        this.designLength = designLength;
    }

    public int getPileDiameter() {
        return pileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        this.pileDiameter = pileDiameter;
    }

    public int getDrillDiameter() {
        return drillDiameter;
    }

    public void setDrillDiameter(int drillDiameter) {
        this.drillDiameter = drillDiameter;
    }

    public float getPileDrillDepth() {
        return pileDrillDepth;
    }

    public void setPileDrillDepth(float pileDrillDepth) {
        this.pileDrillDepth = pileDrillDepth;
    }

    public long getSinksTime() {
        return sinksTime;
    }

    public void setSinksTime(long sinksTime) {
        this.sinksTime = sinksTime;
    }

    public long getSinkeTime() {
        return sinkeTime;
    }

    public void setSinkeTime(long sinkeTime) {
        this.sinkeTime = sinkeTime;
    }

    public long getLiftsTime() {
        return liftsTime;
    }

    public void setLiftsTime(long liftsTime) {
        this.liftsTime = liftsTime;
    }

    public long getLifteTime() {
        return lifteTime;
    }

    public void setLifteTime(long lifteTime) {
        this.lifteTime = lifteTime;
    }

    public long getSinkaTime() {
        return sinkaTime;
    }

    /**
     * Stores the total as given, with no check against the start and end times.
     */
    public void setSinkaTime(long sinkaTime) {
        this.sinkaTime = sinkaTime;
    }

    public long getLiftaTime() {
        return liftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        this.liftaTime = liftaTime;
    }

    public long getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        this.timesTamp = timesTamp;
    }

    public float getAvliftspd() {
        return avliftspd;
    }

    /**
     * Stores the given speed without any bounds check.
     */
    public void setAvliftspd(float avliftspd) {
        this.avliftspd = avliftspd;
    }

    public float getAvgElectirc() {
        return avgElectirc;
    }

    public void setAvgElectirc(float avgElectirc) {
        this.avgElectirc = avgElectirc;
    }

    public float getHoldingI() {
        return holdingI;
    }

    public void setHoldingI(float holdingI) {
        this.holdingI = holdingI;
    }

    public float getVerticality() {
        return verticality;
    }

    public void setVerticality(float verticality) {
        this.verticality = verticality;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Set-only here: conclusion has no getter in this class.
     */
    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getHolePeople() {
        return holePeople;
    }

    public void setHolePeople(String holePeople) {
        this.holePeople = holePeople;
    }

    public String getHolePhone() {
        return holePhone;
    }

    public void setHolePhone(String holePhone) {
        this.holePhone = holePhone;
    }

    public String getPilePeople() {
        return pilePeople;
    }

    public void setPilePeople(String pilePeople) {
        this.pilePeople = pilePeople;
    }

    public String getPilePhone() {
        return pilePhone;
    }

    public void setPilePhone(String pilePhone) {
        this.pilePhone = pilePhone;
    }

    public String getGeoCondition() {
        return geoCondition;
    }

    public void setGeoCondition(String geoCondition) {
        this.geoCondition = geoCondition;
    }

    public int getHoleDeviationX() {
        return holeDeviationX;
    }

    public void setHoleDeviationX(int holeDeviationX) {
        this.holeDeviationX = holeDeviationX;
    }

    public int getHoleDeviationY() {
        return holeDeviationY;
    }

    public void setHoleDeviationY(int holeDeviationY) {
        this.holeDeviationY = holeDeviationY;
    }

    public int getPileDepthCount() {
        return pileDepthCount;
    }

    public void setPileDepthCount(int pileDepthCount) {
        this.pileDepthCount = pileDepthCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public float getCementVolume() {
        return cementVolume;
    }

    public void setCementVolume(float cementVolume) {
        this.cementVolume = cementVolume;
    }

    public void setMinuteCementVolume(float minuteCementVolume) {
        this.minuteCementVolume = minuteCementVolume;
    }

    public String getLonAndLat() {
        return lonAndLat;
    }

    public void setLonAndLat(String lonAndLat) {
        this.lonAndLat = lonAndLat;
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

    public int getStringTime() {
        return stringTime;
    }

    public void setStringTime(int stringTime) {
        this.stringTime = stringTime;
    }

    public String getAxleNumString() {
        return axleNumString;
    }

    public void setAxleNumString(String axleNumString) {
        this.axleNumString = axleNumString;
    }

    public float getWaterRatio() {
        return waterRatio;
    }

    public void setWaterRatio(float waterRatio) {
        this.waterRatio = waterRatio;
    }

    public float getWeigh() {
        return weigh;
    }

    public void setWeigh(float weigh) {
        this.weigh = weigh;
    }

    public String getLinearWeigh() {
        return linearWeigh;
    }

    public void setLinearWeigh(String linearWeigh) {
        this.linearWeigh = linearWeigh;
    }

    /**
     * Set-only here: the value has no getter in this class.
     */
    public void setGpsQualitylnd1(int gpsQualitylnd1) {
        this.gpsQualitylnd1 = gpsQualitylnd1;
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

    public double getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(double rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public float getGroundelevation() {
        return groundelevation;
    }

    public void setGroundelevation(float groundelevation) {
        this.groundelevation = groundelevation;
    }

    public float getVehicleheadingangle() {
        return vehicleheadingangle;
    }

    public void setVehicleheadingangle(float vehicleheadingangle) {
        this.vehicleheadingangle = vehicleheadingangle;
    }

    public float getCountersinking() {
        return countersinking;
    }

    public void setCountersinking(float countersinking) {
        this.countersinking = countersinking;
    }

    public float getSinkingdepth() {
        return sinkingdepth;
    }

    public void setSinkingdepth(float sinkingdepth) {
        this.sinkingdepth = sinkingdepth;
    }

    public int getGpstype() {
        return gpstype;
    }

    public void setGpstype(int gpstype) {
        this.gpstype = gpstype;
    }

    public float getAvgpressure() {
        return avgpressure;
    }

    public void setAvgpressure(float avgpressure) {
        this.avgpressure = avgpressure;
    }

    public float getAvggaspressure() {
        return avggaspressure;
    }

    public void setAvggaspressure(float avggaspressure) {
        this.avggaspressure = avggaspressure;
    }

    public float getRotationalspeed() {
        return rotationalspeed;
    }

    public void setRotationalspeed(float rotationalspeed) {
        this.rotationalspeed = rotationalspeed;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }
}
