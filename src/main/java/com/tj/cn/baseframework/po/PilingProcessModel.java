/*
 * Holds one recorded data point (position, depths, tilt angles, power, cement, water and gas
 * readings, plus identifying strings) and converts it between three forms: a database row, an
 * Android Parcel and a readable string. getContentValues turns the fields into column/value pairs
 * for writing, and fromDdCursor fills them back by column position, so these two must agree on one
 * column order with the row Id in front. writeToParcel and the protected Parcel constructor,
 * reached through CREATOR, use a different field order that only has to match between the two of
 * them. The getters and setters share the same fields with every path and do no checks or
 * conversion.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * The annotation gives the table name this model is mapped to; the column keys used in
 * getContentValues are spelled exactly like the field names, including their mixed upper and lower
 * case.
 */
@Table(name = "PilingProcessModel")
public class PilingProcessModel extends DatabaseModel implements Parcelable {
    /**
     * Only ever set from cursor column 0 or from the parcel, or through setId; getContentValues
     * leaves it out, so writing a row never supplies this value from the object.
     */
    private int Id; //自增ID
    private double CurrentX;  //坐标X
    private double CurrentY;  // 坐标Y
    /**
     * Kept as float while the plane coordinates above are double, so it holds about seven
     * significant digits: a value of 12.3456789 would be stored and read back as roughly
     * 12.345679.
     */
    private float CurrentH;   // 桩深
    private float DrillingDepth; // 钻深
    /**
     * An int rather than a boolean, so any integer survives storage and parceling unchanged;
     * nothing in this class restricts it to two states.
     */
    private int IsUp; // 上下钻状態
    private float DrillingSpeed; // 钻进速度
    private float Electric; // 钻机电量
    /**
     * Held as a long and read back with getLong and readLong, so values beyond the int range
     * round-trip without truncation.
     */
    private long Timetemp; // 时间戳
    private float DegreeX; // 桩机X角度
    private float DegreeY; // 桩机Y角度
    private float Verticality; // 垂直度
    /**
     * Like the other String fields this starts as null; a null is put into ContentValues and
     * written to the parcel as null rather than as an empty string.
     */
    private String UUID; // 桩id
    private double OffsetX; // x偏移
    private double OffsetY; // y偏移
    private float OffsetZ; // z偏移
    private int OrderNumber; // 数据点次序
    private int DataType; // 数据类型
    private String PileName; // 桩名称
    private float HoldingElectric; //	保张电
    private float CementVolume; //水泥累计体积
    private float MinuteCementVolume; // 每分钟水泥用量
    private String LonAndLat; // 经纬度字符串
    private int StirCount; // 搅拌次数
    private float Pressure; // 压力
    private float Density; // 密度
    /**
     * Stored and parceled as a String with no checks, so any text, empty or null, passes through
     * unchanged.
     */
    private String AxleNum;
    private float Weigh; // 总重
    private float EmptyStirDepth; // 空搅深度
    private float WaterCementRatio; // 水灰比
    private int StirringTime; // 搅拌时间

    private int MachineId;//仪器id
    private float DesignDepth;  // 设计桩深
    private String LinearMeterString; //线米
    /**
     * No meaning is assigned to this field here; it is only copied through the database, parcel
     * and string paths as an int.
     */
    private int GpsQualitylnd1;
    private double altGps;
    private double Angle;
    private double RotationAngle;
    private float waterusage;
    private float minutewaterusage;
    private float waterusagepressure;
    private float gasconsumption;
    private float minutegasconsumption;
    private float gaspressure;
    private int gpstype;
    private float rotationalspeed;
    /**
     * Last field in every conversion path: last key in getContentValues, cursor column 46, and the
     * last value written to and read from the parcel.
     */
    private int JobType;


    /**
     * Leaves every numeric field at 0 and every String at null, so calling getContentValues on a
     * fresh object writes zeros and nulls for all 46 columns.
     */
    public PilingProcessModel() {
    }


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public double getCurrentX() {
        return CurrentX;
    }

    public void setCurrentX(double currentX) {
        CurrentX = currentX;
    }

    public double getCurrentY() {
        return CurrentY;
    }

    public void setCurrentY(double currentY) {
        CurrentY = currentY;
    }

    public float getCurrentH() {
        return CurrentH;
    }

    public void setCurrentH(float currentH) {
        CurrentH = currentH;
    }

    public float getDrillingDepth() {
        return DrillingDepth;
    }

    public void setDrillingDepth(float drillingDepth) {
        DrillingDepth = drillingDepth;
    }

    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int isUp) {
        IsUp = isUp;
    }

    public float getDrillingSpeed() {
        return DrillingSpeed;
    }

    public void setDrillingSpeed(float drillingSpeed) {
        DrillingSpeed = drillingSpeed;
    }

    public float getElectric() {
        return Electric;
    }

    public void setElectric(float electric) {
        Electric = electric;
    }

    public long getTimetemp() {
        return Timetemp;
    }

    public void setTimetemp(long timetemp) {
        Timetemp = timetemp;
    }

    public float getDegreeX() {
        return DegreeX;
    }

    public void setDegreeX(float degreeX) {
        DegreeX = degreeX;
    }

    public float getDegreeY() {
        return DegreeY;
    }

    public void setDegreeY(float degreeY) {
        DegreeY = degreeY;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public double getOffsetX() {
        return OffsetX;
    }

    public void setOffsetX(double offsetX) {
        OffsetX = offsetX;
    }

    public double getOffsetY() {
        return OffsetY;
    }

    public void setOffsetY(double offsetY) {
        OffsetY = offsetY;
    }

    public int getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        OrderNumber = orderNumber;
    }

    public float getOffsetZ() {
        return OffsetZ;
    }

    public void setOffsetZ(float offsetZ) {
        OffsetZ = offsetZ;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
    }

    public float getHoldingElectric() {
        return HoldingElectric;
    }

    public void setHoldingElectric(float holdingElectric) {
        HoldingElectric = holdingElectric;
    }

    public float getCementVolume() {
        return CementVolume;
    }

    public void setCementVolume(float cementVolume) {
        CementVolume = cementVolume;
    }

    public float getMinuteCementVolume() {
        return MinuteCementVolume;
    }

    public void setMinuteCementVolume(float minuteCementVolume) {
        MinuteCementVolume = minuteCementVolume;
    }

    public String getLonAndLat() {
        return LonAndLat;
    }

    public void setLonAndLat(String lonAndLat) {
        LonAndLat = lonAndLat;
    }

    public int getStirCount() {
        return StirCount;
    }

    public void setStirCount(int stirCount) {
        StirCount = stirCount;
    }

    public float getPressure() {
        return Pressure;
    }

    public void setPressure(float pressure) {
        Pressure = pressure;
    }

    public float getDensity() {
        return Density;
    }

    public void setDensity(float density) {
        Density = density;
    }

    public String getAxleNum() {
        return AxleNum;
    }

    public void setAxleNum(String axleNum) {
        AxleNum = axleNum;
    }

    public float getWeigh() {
        return Weigh;
    }

    public void setWeigh(float weigh) {
        Weigh = weigh;
    }

    public float getEmptyStirDepth() {
        return EmptyStirDepth;
    }

    public void setEmptyStirDepth(float emptyStirDepth) {
        EmptyStirDepth = emptyStirDepth;
    }

    public float getWaterCementRatio() {
        return WaterCementRatio;
    }

    public void setWaterCementRatio(float waterCementRatio) {
        WaterCementRatio = waterCementRatio;
    }

    public int getStirringTime() {
        return StirringTime;
    }

    public void setStirringTime(int stirringTime) {
        StirringTime = stirringTime;
    }

    public int getMachineId() {
        return MachineId;
    }

    public void setMachineId(int machineId) {
        MachineId = machineId;
    }

    public float getDesignDepth() {
        return DesignDepth;
    }

    public void setDesignDepth(float designDepth) {
        DesignDepth = designDepth;
    }

    public String getLinearMeterString() {
        return LinearMeterString;
    }

    public void setLinearMeterString(String linearMeterString) {
        LinearMeterString = linearMeterString;
    }

    public int getGpsQualitylnd1() {
        return GpsQualitylnd1;
    }

    public void setGpsQualitylnd1(int gpsQualitylnd1) {
        GpsQualitylnd1 = gpsQualitylnd1;
    }

    public double getAltGps() {
        return altGps;
    }

    public void setAltGps(double altGps) {
        this.altGps = altGps;
    }

    public double getAngle() {
        return Angle;
    }

    public void setAngle(double angle) {
        Angle = angle;
    }

    public double getRotationAngle() {
        return RotationAngle;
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

    public void setJobType(int jobType) {
        JobType = jobType;
    }

    public void setRotationAngle(double rotationAngle) {
        RotationAngle = rotationAngle;
    }

    /**
     * Builds one key/value pair for every field except Id, 46 pairs in all; the order of the put
     * calls here is the column order that fromDdCursor relies on when it reads by index.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        // Each put picks the ContentValues overload matching the field's Java type, so doubles,
        // floats, ints, longs and Strings keep their types on the way to the database.
        cvs.put("CurrentX", this.CurrentX);
        cvs.put("CurrentY", this.CurrentY);
        cvs.put("CurrentH", this.CurrentH);
        cvs.put("DrillingDepth", this.DrillingDepth);
        cvs.put("IsUp", this.IsUp);
        cvs.put("DrillingSpeed", this.DrillingSpeed);
        cvs.put("Electric", this.Electric);
        cvs.put("Timetemp", this.Timetemp);
        cvs.put("DegreeX", this.DegreeX);
        cvs.put("DegreeY", this.DegreeY);
        cvs.put("Verticality", this.Verticality);
        cvs.put("UUID", this.UUID);
        cvs.put("OffsetX", this.OffsetX);
        cvs.put("OffsetY", this.OffsetY);
        // OrderNumber is put before OffsetZ here, the reverse of their declaration order;
        // fromDdCursor follows this order (15 then 16), so reordering one place without the other
        // would swap these two values on read.
        cvs.put("OrderNumber", this.OrderNumber);
        cvs.put("OffsetZ", this.OffsetZ);
        cvs.put("DataType", this.DataType);
        cvs.put("PileName", this.PileName);
        cvs.put("HoldingElectric", this.HoldingElectric);
        cvs.put("CementVolume", this.CementVolume);
        cvs.put("MinuteCementVolume", this.MinuteCementVolume);
        cvs.put("LonAndLat", this.LonAndLat);
        cvs.put("StirCount", this.StirCount);
        cvs.put("Pressure", this.Pressure);
        cvs.put("Density", this.Density);
        cvs.put("AxleNum", this.AxleNum);
        cvs.put("Weigh", this.Weigh);
        cvs.put("EmptyStirDepth", this.EmptyStirDepth);
        cvs.put("WaterCementRatio", this.WaterCementRatio);
        cvs.put("StirringTime", this.StirringTime);
        cvs.put("MachineId", this.MachineId);
        cvs.put("DesignDepth", this.DesignDepth);
        cvs.put("LinearMeterString", this.LinearMeterString);
        cvs.put("GpsQualitylnd1", this.GpsQualitylnd1);
        cvs.put("altGps", this.altGps);
        cvs.put("Angle", this.Angle);
        cvs.put("RotationAngle", this.RotationAngle);
        cvs.put("waterusage", this.waterusage);
        cvs.put("minutewaterusage", this.minutewaterusage);
        cvs.put("waterusagepressure", this.waterusagepressure);
        cvs.put("gasconsumption", this.gasconsumption);
        cvs.put("minutegasconsumption", this.minutegasconsumption);
        cvs.put("gaspressure", this.gaspressure);
        cvs.put("gpstype", this.gpstype);
        cvs.put("rotationalspeed", this.rotationalspeed);
        cvs.put("JobType", this.JobType);
        // A new ContentValues is built on each call, so changes made to the returned object do not
        // touch this model.
        return cvs;

    }

    // Column 0 is the row Id, the rest follow the order of getContentValues()
    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads all 47 columns by fixed index with no name lookup, so adding, removing or
        // reordering a column in getContentValues needs the same change to every index from that
        // point on; for example, inserting a new column after UUID would shift OffsetX from index
        // 13 to 14.
        this.Id = cur.getInt(0);
        this.CurrentX = cur.getDouble(1);
        this.CurrentY = cur.getDouble(2);
        this.CurrentH = cur.getFloat(3);
        this.DrillingDepth = cur.getFloat(4);
        this.IsUp = cur.getInt(5);
        this.DrillingSpeed = cur.getFloat(6);
        this.Electric = cur.getFloat(7);
        this.Timetemp = cur.getLong(8);
        this.DegreeX = cur.getFloat(9);
        this.DegreeY = cur.getFloat(10);
        this.Verticality = cur.getFloat(11);
        // String columns are read with getString while numeric ones use the typed getters,
        // matching the type each value was put with.
        this.UUID = cur.getString(12);
        this.OffsetX = cur.getDouble(13);
        this.OffsetY = cur.getDouble(14);
        this.OrderNumber = cur.getInt(15);
        this.OffsetZ = cur.getFloat(16);
        this.DataType = cur.getInt(17);
        this.PileName = cur.getString(18);
        this.HoldingElectric = cur.getFloat(19);
        this.CementVolume = cur.getFloat(20);
        this.MinuteCementVolume = cur.getFloat(21);
        this.LonAndLat = cur.getString(22);
        this.StirCount = cur.getInt(23);
        this.Pressure = cur.getFloat(24);
        this.Density = cur.getFloat(25);
        this.AxleNum = cur.getString(26);
        this.Weigh = cur.getFloat(27);
        this.EmptyStirDepth = cur.getFloat(28);
        this.WaterCementRatio = cur.getFloat(29);
        this.StirringTime = cur.getInt(30);
        this.MachineId = cur.getInt(31);
        this.DesignDepth = cur.getFloat(32);
        this.LinearMeterString = cur.getString(33);
        this.GpsQualitylnd1 = cur.getInt(34);
        this.altGps = cur.getDouble(35);
        this.Angle = cur.getDouble(36);
        // Indices 35 to 37 are read as double, matching the double fields altGps, Angle and
        // RotationAngle; reading them with getFloat would cut their precision.
        this.RotationAngle = cur.getDouble(37);
        this.waterusage = cur.getFloat(38);
        this.minutewaterusage = cur.getFloat(39);
        this.waterusagepressure = cur.getFloat(40);
        this.gasconsumption = cur.getFloat(41);
        this.minutegasconsumption = cur.getFloat(42);
        this.gaspressure = cur.getFloat(43);
        this.gpstype = cur.getInt(44);
        this.rotationalspeed = cur.getFloat(45);
        // Index 46 is the last one read, so the cursor must carry at least 47 columns in this
        // order for the row to load.
        this.JobType = cur.getInt(46);
    }

    /**
     * Lists all 47 fields, in an order that matches neither the column order nor the parcel order;
     * String fields are wrapped in single quotes, so a null UUID prints as 'null'.
     */
    @Override
    public String toString() {
        return "PilingProcessModel{" +
                "Id=" + Id +
                ", CurrentX=" + CurrentX +
                ", CurrentY=" + CurrentY +
                ", CurrentH=" + CurrentH +
                ", DrillingDepth=" + DrillingDepth +
                ", IsUp=" + IsUp +
                ", DrillingSpeed=" + DrillingSpeed +
                ", UUID='" + UUID + '\'' +
                ", PileName='" + PileName + '\'' +
                ", Electric=" + Electric +
                ", Timetemp=" + Timetemp +
                ", DegreeX=" + DegreeX +
                ", DegreeY=" + DegreeY +
                ", Verticality=" + Verticality +
                ", OffsetZ=" + OffsetZ +
                ", CementVolume=" + CementVolume +
                ", MinuteCementVolume=" + MinuteCementVolume +
                ", OffsetX=" + OffsetX +
                ", OffsetY=" + OffsetY +
                ", LonAndLat='" + LonAndLat + '\'' +
                ", OrderNumber=" + OrderNumber +
                ", DataType=" + DataType +
                ", HoldingElectric=" + HoldingElectric +
                ", StirCount=" + StirCount +
                ", Pressure=" + Pressure +
                ", Density=" + Density +
                ", AxleNum='" + AxleNum + '\'' +
                ", Weigh=" + Weigh +
                ", EmptyStirDepth=" + EmptyStirDepth +
                ", WaterCementRatio=" + WaterCementRatio +
                ", StirringTime=" + StirringTime +
                ", MachineId=" + MachineId +
                ", DesignDepth=" + DesignDepth +
                ", LinearMeterString='" + LinearMeterString + '\'' +
                ", GpsQualitylnd1=" + GpsQualitylnd1 +
                ", altGps=" + altGps +
                ", Angle=" + Angle +
                ", RotationAngle=" + RotationAngle +
                ", waterusage=" + waterusage +
                ", minutewaterusage=" + minutewaterusage +
                ", waterusagepressure=" + waterusagepressure +
                ", gasconsumption=" + gasconsumption +
                ", minutegasconsumption=" + minutegasconsumption +
                ", gaspressure=" + gaspressure +
                ", gpstype=" + gpstype +
                ", rotationalspeed=" + rotationalspeed +
                ", JobType=" + JobType +
                '}';
    }

    /**
     * Reads the parcel back in exactly the order writeToParcel wrote it, with the same read type
     * for each value; a Parcel carries no field names, so a mismatch in order or type silently
     * shifts every later value.
     */
    protected PilingProcessModel(Parcel in) {
        Id = in.readInt();
        CurrentX = in.readDouble();
        CurrentY = in.readDouble();
        CurrentH = in.readFloat();
        DrillingDepth = in.readFloat();
        IsUp = in.readInt();
        // UUID comes seventh here, right after IsUp, unlike its place in the column order; only
        // this constructor and writeToParcel have to agree on it.
        UUID = in.readString();
        OffsetX = in.readDouble();
        OffsetY = in.readDouble();
        OrderNumber = in.readInt();
        OffsetZ = in.readFloat();
        DataType = in.readInt();
        Electric = in.readFloat();
        Timetemp = in.readLong();
        DegreeX = in.readFloat();
        DegreeY = in.readFloat();
        Verticality = in.readFloat();
        DrillingSpeed = in.readFloat();
        // readString gives back null where writeString was passed null, so a null PileName,
        // LonAndLat, AxleNum or LinearMeterString survives the trip.
        PileName = in.readString();
        HoldingElectric = in.readFloat();
        CementVolume = in.readFloat();
        MinuteCementVolume = in.readFloat();
        LonAndLat = in.readString();
        StirCount = in.readInt();
        Pressure = in.readFloat();
        Density = in.readFloat();
        AxleNum = in.readString();
        Weigh = in.readFloat();
        EmptyStirDepth = in.readFloat();
        WaterCementRatio = in.readFloat();
        StirringTime = in.readInt();
        MachineId = in.readInt();
        DesignDepth = in.readFloat();
        LinearMeterString = in.readString();
        GpsQualitylnd1 = in.readInt();
        altGps = in.readDouble();
        Angle = in.readDouble();
        RotationAngle = in.readDouble();
        waterusage = in.readFloat();
        minutewaterusage = in.readFloat();
        waterusagepressure = in.readFloat();
        gasconsumption = in.readFloat();
        minutegasconsumption = in.readFloat();
        gaspressure = in.readFloat();
        gpstype = in.readInt();
        rotationalspeed = in.readFloat();
        JobType = in.readInt();
    }

    /**
     * Writes Id first and then the other 46 fields in the same order and with the same types that
     * the Parcel constructor reads; a new field has to be appended at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeDouble(CurrentX);
        dest.writeDouble(CurrentY);
        dest.writeFloat(CurrentH);
        dest.writeFloat(DrillingDepth);
        dest.writeInt(IsUp);
        dest.writeString(UUID);
        dest.writeDouble(OffsetX);
        dest.writeDouble(OffsetY);
        dest.writeInt(OrderNumber);
        dest.writeFloat(OffsetZ);
        dest.writeInt(DataType);
        dest.writeFloat(Electric);
        // Written with writeLong to match readLong in the constructor; writing it as an int would
        // misalign every value after it.
        dest.writeLong(Timetemp);
        dest.writeFloat(DegreeX);
        dest.writeFloat(DegreeY);
        dest.writeFloat(Verticality);
        dest.writeFloat(DrillingSpeed);
        dest.writeString(PileName);
        dest.writeFloat(HoldingElectric);
        dest.writeFloat(CementVolume);
        dest.writeFloat(MinuteCementVolume);
        dest.writeString(LonAndLat);
        dest.writeInt(StirCount);
        dest.writeFloat(Pressure);
        dest.writeFloat(Density);
        dest.writeString(AxleNum);
        dest.writeFloat(Weigh);
        dest.writeFloat(EmptyStirDepth);
        dest.writeFloat(WaterCementRatio);
        dest.writeInt(StirringTime);
        dest.writeInt(MachineId);
        dest.writeFloat(DesignDepth);
        dest.writeString(LinearMeterString);
        dest.writeInt(GpsQualitylnd1);
        dest.writeDouble(altGps);
        dest.writeDouble(Angle);
        dest.writeDouble(RotationAngle);
        dest.writeFloat(waterusage);
        dest.writeFloat(minutewaterusage);
        dest.writeFloat(waterusagepressure);
        dest.writeFloat(gasconsumption);
        dest.writeFloat(minutegasconsumption);
        dest.writeFloat(gaspressure);
        dest.writeInt(gpstype);
        dest.writeFloat(rotationalspeed);
        // Last value written, matching the last readInt in the constructor, so the parcel holds
        // exactly 47 values.
        dest.writeInt(JobType);
    }

    /**
     * Returns 0 because the parcel holds only primitive values and strings and no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this public static field; Android calls it to rebuild
     * objects from a Parcel.
     */
    public static final Creator<PilingProcessModel> CREATOR = new Creator<PilingProcessModel>() {
        @Override
        public PilingProcessModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the values in the same order
            // writeToParcel produced them.
            return new PilingProcessModel(in);
        }

        @Override
        public PilingProcessModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills it in.
            return new PilingProcessModel[size];
        }
    };
}
