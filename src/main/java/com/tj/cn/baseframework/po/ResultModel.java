/*
 * Holds one work record (pile numbering, sinking and lifting times, depths, currents, cement and
 * GPS readings, personnel, upload flag) and maps it to and from the database table named by
 * @Table. fromDdCursor fills every field from a cursor row by column position, and
 * getContentValues turns the same fields back into named column values for writing. The two
 * methods share all 75 fields, so the table, the queries that feed fromDdCursor and the keys in
 * getContentValues must agree. Apart from those two methods the class only stores values through
 * getters and setters, with no checks or derived values.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * The table name given here is the one the column keys in getContentValues must exist in; renaming
 * it without migrating the stored table leaves those keys pointing at nothing.
 */
@Table(name = "ResultModel")
public class ResultModel extends DatabaseModel {

    private String PileNo;// 桩号（后台）
    /**
     * The four start and end times are long values copied unchanged between cursor and
     * ContentValues, with no unit conversion or ordering check between start and end.
     */
    private long SinksTime;// 开始下沉时间(Long)
    private long SinkeTime;// 终了下沉时间
    private long LiftsTime;// 开始提升时间
    private long LifteTime;// 终了提升时间
    /**
     * The elapsed sinking and lifting durations are stored as given; nothing in this class
     * computes them from the start and end times above, so callers must keep them consistent.
     */
    private long SinkaTime;// 实际下沉耗时
    private long LiftaTime;// 实际提升耗时
    private long TimesTamp;// 时间戳

    private float Avliftspd;// 平均提升速度
    private float HoldingI;//平均料表电流
    private float PileDepth;// 设计桩长
    
    private String Remarks;// 备注
    private String Actualloc;// 实际位置
    private float Verticality;//垂直度
    private String Material; // 粉喷材料
    /**
     * Status is a String although its codes are numeric, so callers must compare it with string
     * equality against "0" or "1"; an int comparison will not compile and a null is possible if
     * never set.
     */
    private String Status;//状态(0成功，1异常)
    
    private int PileDiameter;// 桩径
    private String HolePeople; // 钻机负责人
    private String HolePhone; //联系电话
    private String PilePeople; // 成桩负责人
    private String PilePhone; // 联系电话
    private float DesignH;// 设计桩顶标高
    private float TopHeight;// 自然地面标高
    private float DesignL;//设计桩长消息获取的设计桩长
    private float DpLength;//下钻深度
    private float CpLength;//成桩深度
    private float CooileTop;//巷道顶部深度
    private String dkname;//断面名
    private double MileValue;//里程桩号
    private String UUID;
    /**
     * IsUpload is a plain int flag; any value is accepted and stored, not only 0 or 1.
     */
    private int IsUpload;// 是否上传(0 否,1已上传)
    private String SiteIntervalId;//区间编号
    private String Conclusion;//结论
    private float SinkAvgCurrent;//平均下沉电流
    private int PileDepthCount;//桩长点数
    private int CurrentCount;//电流点数
    private String GeoCondition;
    private String Vendors;
    private String DllVer;
    private int DrillDiameter;
    private String TerminalId;
    private String MachineId;
    private int Type;
    private int HoleDeviationX;
    private int HoleDeviationY;
    private String OldUUID;
    private int Row;
    private int Sequence;
    private String Designloc;

    private float HoldingElectric;//料表电流
	private float CementVolume;//累计水泥用量
    private float MinuteCementVolume;//单米水泥用量
    private String LonAndLat;//经纬度
    private int StirCount;//拌料次数
    private float Pressure;//压力
    private float Density;//密度
    private String AxleNum;//轴数
    private float Weigh;//料重
    private float EmptyStirDepth;//空拌深度
    private float WaterCementRatio;//水灰比
    private String LinearWeigh;//线质量
    private int StirringTime;//拌料时间
    /**
     * The 0 to 1 range in the note is not enforced by the setter or by fromDdCursor.
     */
    private int GpsQualitylnd1;//质量指示 （0-1）
    private double altGps;//海拔
    private double Angle; //运行方向
    private double RotationAngle;
    private float groundelevation;//自然地面高程
    private float vehicleheadingangle;//偏离角
    private float countersinking;//顶入式埋深
    private float sinkingdepth;//下沉深度
    /**
     * Only the codes 0, 1 and 2 have meaning per the note, but any int passes through unchanged.
     */
    private int gpstype;//0代表关闭、1代表单点、2代表差分
    private float avgpressure;//平均压力
    private float avggaspressure;//气压
    private float rotationalspeed;//平均自转速
    /**
     * JobType is the last field and the last cursor column (index 74); it selects between the
     * three job kinds listed in the note, with no check on other values.
     */
    private int JobType;//作业类型：0桩基作业 1锚索作业 2喷射作业 ;
  
    

    /**
     * Reads the row the cursor already points to, by fixed column index, without moving the
     * cursor; callers must position it first, for example with moveToNext. The query must return
     * at least 75 columns in exactly this order, since index 0 is PileNo and index 74 is JobType;
     * a projection in another order silently puts values into the wrong fields.
     */
    @Override
    public void fromDdCursor(Cursor cur) {
        // Index 0 is the first selected column; all later indices count on from here with no gaps.
        PileNo = cur.getString(0);// 桩号（后台）
        SinksTime = cur.getLong(1);// 开始下沉时间
        SinkeTime = cur.getLong(2);// 终了下沉时间
        LiftsTime = cur.getLong(3);// 开始提升时间
        LifteTime = cur.getLong(4);// 终了提升时间
        SinkaTime = cur.getInt(5);// 实际下沉耗时
        LiftaTime = cur.getInt(6);// 实际提升耗时
        TimesTamp = cur.getLong(7);// 时间戳
        Avliftspd = cur.getFloat(8); // 平均提升速度
        HoldingI = cur.getFloat(9); //平均料表电流
        PileDepth = cur.getFloat(10);//设计桩长
        // Text columns such as Remarks and Actualloc at indices 11 and 12 are read as strings, so
        // a column swap with a numeric field would not fail here but would corrupt both values.
        Remarks = cur.getString(11); //备注
        Actualloc = cur.getString(12);//实际位置
        Verticality = cur.getFloat(13);//垂直度
        Material = cur.getString(14); //材料
        Status = cur.getString(15); //状态
        PileDiameter = cur.getInt(16); // 桩径
        HolePeople = cur.getString(17); // 钻机负责人
        HolePhone = cur.getString(18); //联系电话
        PilePeople = cur.getString(19); // 成桩负责人
        PilePhone = cur.getString(20); // 联系电话
        DesignH = cur.getFloat(21);//设计桩顶标高
        TopHeight = cur.getFloat(22);// 自然地面标高
        DesignL = cur.getFloat(23);//设计桩长
        DpLength = cur.getFloat(24);//下钻深度
        CpLength = cur.getFloat(25);//成桩深度
        CooileTop = cur.getFloat(26);//巷道顶部深度
        dkname = cur.getString(27);//断面名
        MileValue = cur.getDouble(28);//里程桩号
        // UUID at index 29 sits between the mileage value and the upload flag; a new column added
        // to the table must not be selected ahead of it, or every later index shifts by one.
        UUID = cur.getString(29);
        IsUpload = cur.getInt(30);// 是否上传(0 否,1已上传)
        SiteIntervalId = cur.getString(31);//区间编号
        Conclusion = cur.getString(32);//结论
        SinkAvgCurrent = cur.getFloat(33);//平均下沉电流
        PileDepthCount = cur.getInt(34);//桩长点数
        CurrentCount = cur.getInt(35);//电流点数
        GeoCondition = cur.getString(36);
        Vendors = cur.getString(37);
        DllVer = cur.getString(38);
        DrillDiameter = cur.getInt(39);
        TerminalId = cur.getString(40);
        MachineId = cur.getString(41);
        Type = cur.getInt(42);
        HoleDeviationX = cur.getInt(43);
        HoleDeviationY = cur.getInt(44);
        OldUUID = cur.getString(45);
        Row = cur.getInt(46);
        Sequence = cur.getInt(47);
        Designloc = cur.getString(48);
        // From index 49 on come the material and mixing readings; their order must match the order
        // in which the table columns are selected.
        HoldingElectric = cur.getFloat(49);//料表电流
    	CementVolume=cur.getFloat(50);//累计水泥用量
	    MinuteCementVolume=cur.getFloat(51);//单米水泥用量
	    LonAndLat=cur.getString(52);//经纬度
	    StirCount=cur.getInt(53);//拌料次数
	    Pressure=cur.getFloat(54);//压力
	    Density=cur.getFloat(55);//密度
	    AxleNum=cur.getString(56);//轴数
	    Weigh=cur.getFloat(57);//料重
	    EmptyStirDepth=cur.getFloat(58);//空拌深度
	    WaterCementRatio=cur.getFloat(59);//水灰比
	    LinearWeigh=cur.getString(60);//线质量
	    StirringTime=cur.getInt(61);//拌料时间
	    GpsQualitylnd1=cur.getInt(62);//质量指示 （0-1）
	    // Indices 63 to 65 carry altitude and the two angles as doubles, so these columns must be
	    // read with getDouble to keep double precision.
	    altGps = cur.getDouble(63);
	    Angle = cur.getDouble(64);
	    RotationAngle = cur.getDouble(65);
	    groundelevation = cur.getFloat(66);//自然地面高程
	    vehicleheadingangle = cur.getFloat(67);//偏离角
	    countersinking = cur.getFloat(68);//顶入式埋深
	    sinkingdepth = cur.getFloat(69);//下沉深度
	    gpstype = cur.getInt(70);//0代表关闭、1代表单点、2代表差分
	    avgpressure = cur.getFloat(71);//平均压力
	    avggaspressure = cur.getFloat(72);//气压
	    rotationalspeed = cur.getFloat(73);//平均自转速
	    // Index 74 is the last column; a new field must be read at index 75 here, put under its
	    // column name in getContentValues and added to the table.
	    JobType=cur.getInt(74);//作业类型
    }

    /**
     * Builds a fresh ContentValues on each call, keyed by column name, for inserts or updates. It
     * writes all 75 fields, so an update with this object overwrites every column, including
     * IsUpload and UUID, with whatever this instance holds. Unset String fields are put as null
     * and unset numbers as 0.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cvs = new ContentValues();
        // Key strings must match the table column names; a mismatch here is not caught at compile
        // time and only shows when the database write is attempted.
        cvs.put("PileNo", PileNo);// 桩号（后台）
        cvs.put("SinksTime", SinksTime);// 开始下沉时间
        cvs.put("SinkeTime", SinkeTime);// 终了下沉时间
        cvs.put("LiftsTime", LiftsTime);// 开始提升时间
        cvs.put("LifteTime", LifteTime);// 终了提升时间
        // These durations are written under their own columns exactly as held, even if they
        // disagree with the start and end times written just above.
        cvs.put("SinkaTime", SinkaTime);// 实际下沉耗时
        cvs.put("LiftaTime", LiftaTime);// 实际提升耗时
        cvs.put("TimesTamp", TimesTamp);// 时间戳
        cvs.put("Avliftspd", Avliftspd); // 平均提升速度
        cvs.put("HoldingI", HoldingI); //平均料表电流
        cvs.put("PileDepth", PileDepth);//设计桩长
        cvs.put("Remarks", Remarks); //备注
        cvs.put("Actualloc", Actualloc);//实际位置
        cvs.put("Verticality", Verticality);//垂直度
        cvs.put("Material", Material); //粉喷材料
        cvs.put("Status", Status); //状态
        cvs.put("PileDiameter", PileDiameter); // 桩径
        cvs.put("HolePeople", HolePeople); // 钻机负责人
        cvs.put("HolePhone", HolePhone); //联系电话
        cvs.put("PilePeople", PilePeople); // 成桩负责人
        cvs.put("PilePhone", PilePhone); // 联系电话
        cvs.put("DesignH", DesignH);//设计桩顶标高
        cvs.put("TopHeight", TopHeight);// 自然地面标高
        cvs.put("DesignL", DesignL);//设计桩长
        cvs.put("DpLength", DpLength);//下钻深度
        cvs.put("CpLength", CpLength);//成桩深度
        cvs.put("CooileTop", CooileTop);//巷道顶部深度
        cvs.put("dkname", dkname);//断面名
        cvs.put("MileValue", MileValue);//里程桩号
        cvs.put("UUID", UUID);
        // The upload flag is written along with the data, so saving a record that was loaded
        // before an upload can reset the flag to 0.
        cvs.put("IsUpload",IsUpload);// 是否上传(0 否,1已上传)
        cvs.put("SiteIntervalId", SiteIntervalId);//区间编号
        cvs.put("Conclusion", Conclusion);//结论
        cvs.put("SinkAvgCurrent", SinkAvgCurrent);//平均下沉电流
        cvs.put("PileDepthCount", PileDepthCount);//桩长点数
        cvs.put("CurrentCount", CurrentCount);//电流点数
        cvs.put("GeoCondition", GeoCondition);
        cvs.put("Vendors", Vendors);
        cvs.put("DllVer", DllVer);
        cvs.put("DrillDiameter", DrillDiameter);
        cvs.put("TerminalId", TerminalId);
        cvs.put("MachineId", MachineId);
        cvs.put("Type", Type);
        cvs.put("HoleDeviationX", HoleDeviationX);
        cvs.put("HoleDeviationY", HoleDeviationY);
        cvs.put("OldUUID", OldUUID);
        cvs.put("Row", Row);
        cvs.put("Sequence", Sequence);
        cvs.put("Designloc", Designloc);
        // Keys from HoldingElectric on follow the same order as the cursor reads from index 49;
        // here only the names matter, but keeping the order makes it easier to check that both
        // methods stay aligned.
        cvs.put("HoldingElectric", HoldingElectric);//料表电流
        cvs.put("CementVolume", CementVolume);//累计水泥用量
        cvs.put("MinuteCementVolume",MinuteCementVolume);//单米水泥用量
        cvs.put("LonAndLat", LonAndLat);//经纬度
        cvs.put("StirCount", StirCount);//拌料次数
        cvs.put("Pressure", Pressure);//压力
        cvs.put("Density", Density);//密度
        cvs.put("AxleNum", AxleNum);//轴数
        cvs.put("Weigh", Weigh);//料重
        cvs.put("EmptyStirDepth",EmptyStirDepth);//空拌深度
        cvs.put("WaterCementRatio", WaterCementRatio);//水灰比
        cvs.put("LinearWeigh", LinearWeigh);//线质量
        cvs.put("StirringTime", StirringTime);//拌料时间
        cvs.put("GpsQualitylnd1", GpsQualitylnd1);//质量指示 （0-1）
        // The key altGps begins with a lowercase letter like its field; the table column must use
        // the same spelling.
        cvs.put("altGps",altGps);//海拔
        cvs.put("Angle",Angle);
        cvs.put("RotationAngle",RotationAngle);
        //自然地面高程
        cvs.put("groundelevation",groundelevation);
        //偏离角
        cvs.put("vehicleheadingangle",vehicleheadingangle);
        //顶入式
        cvs.put("countersinking",countersinking);
        //下沉深度
        cvs.put("sinkingdepth",sinkingdepth);
        //0代表关闭、1代表单点、2代表差分
        cvs.put("gpstype",gpstype);
        //平均压力
        cvs.put("avgpressure",avgpressure);
        //气压
        cvs.put("avggaspressure",avggaspressure);
        //平均自传转速
        cvs.put("rotationalspeed",rotationalspeed);
        //作业类型
        cvs.put("JobType",JobType);
        // The caller owns the returned object; this class keeps no reference to it.
        return cvs;
    }
    /**
     * Accessors below read and write fields directly with no validation, so out-of-range values
     * only surface when other code reads them.
     */
    public String getSiteIntervalId() {
        return SiteIntervalId;
    }
    public void setSiteIntervalId(String siteIntervalId) {
		SiteIntervalId = siteIntervalId;
	}
    public int getPileDepthCount() {
        return PileDepthCount;
    }
    public void setPileDepthCount(int pileDepthCount) {
        PileDepthCount = pileDepthCount;
    }
    
    public int getCurrentCount() {
		return CurrentCount;
	}
	public void setCurrentCount(int currentCount) {
		CurrentCount = currentCount;
	}
	public float getSinkAvgCurrent() {
		return SinkAvgCurrent;
	}
	public void setSinkAvgCurrent(float sinkAvgCurrent) {
    	SinkAvgCurrent = sinkAvgCurrent;
    }
	public String getConclusion() {
        return Conclusion;
    }
    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }
    public String getUUID() {
        return UUID;
    }
    /**
     * Any string, including null, replaces the UUID; nothing checks its format or that it is
     * unique.
     */
    public void setUUID(String uUID) {
        UUID = uUID;
    }
	public String getPileNo() {
        return PileNo;
    }

    public void setPileNo(String pileNo) {
        PileNo = pileNo;
    }

    public long getSinksTime() {
        return SinksTime;
    }

    /**
     * Times are taken as given; setting a start later than its end is not rejected.
     */
    public void setSinksTime(long sinksTime) {
        SinksTime = sinksTime;
    }

    public long getSinkeTime() {
        return SinkeTime;
    }

    public void setSinkeTime(long sinkeTime) {
        SinkeTime = sinkeTime;
    }

    public long getLiftsTime() {
        return LiftsTime;
    }

    public void setLiftsTime(long liftsTime) {
        LiftsTime = liftsTime;
    }

    public long getLifteTime() {
        return LifteTime;
    }

    public void setLifteTime(long lifteTime) {
        LifteTime = lifteTime;
    }

    public long getSinkaTime() {
        return SinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        SinkaTime = sinkaTime;
    }

    public long getLiftaTime() {
        return LiftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        LiftaTime = liftaTime;
    }

    public long getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(long timesTamp) {
        TimesTamp = timesTamp;
    }

    public float getAvliftspd() {
        return Avliftspd;
    }

    public void setAvliftspd(float avliftspd) {
        Avliftspd = avliftspd;
    }

    public float getHoldingI() {
        return HoldingI;
    }

    public void setHoldingI(float holdingI) {
        HoldingI = holdingI;
    }

    public float getPileDepth() {
        return PileDepth;
    }

    public void setPileDepth(float pileDepth) {
        PileDepth = pileDepth;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getActualloc() {
        return Actualloc;
    }

    public void setActualloc(String actualloc) {
        Actualloc = actualloc;
    }

    public float getVerticality() {
        return Verticality;
    }

    public void setVerticality(float verticality) {
        Verticality = verticality;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    /**
     * Returns the String status code, which may be null if it was never set or loaded.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public void setPileDiameter(int pileDiameter) {
        PileDiameter = pileDiameter;
    }

    public String getHolePeople() {
        return HolePeople;
    }

    public void setHolePeople(String holePeople) {
        HolePeople = holePeople;
    }

    public String getHolePhone() {
        return HolePhone;
    }

    public void setHolePhone(String holePhone) {
        HolePhone = holePhone;
    }

    public String getPilePeople() {
        return PilePeople;
    }

    public void setPilePeople(String pilePeople) {
        PilePeople = pilePeople;
    }

    public String getPilePhone() {
        return PilePhone;
    }

    public void setPilePhone(String pilePhone) {
        PilePhone = pilePhone;
    }

    public float getDesignH() {
        return DesignH;
    }

    public void setDesignH(float designH) {
        DesignH = designH;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public float getDesignL() {
        return DesignL;
    }

    public void setDesignL(float designL) {
        DesignL = designL;
    }

    public float getDpLength() {
        return DpLength;
    }

    public void setDpLength(float dpLength) {
        DpLength = dpLength;
    }

    public float getCpLength() {
        return CpLength;
    }

    public void setCpLength(float cpLength) {
        CpLength = cpLength;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public void setCooileTop(float cooileTop) {
        CooileTop = cooileTop;
    }

    public String getDkname() {
        return dkname;
    }

    public void setDkname(String dkname) {
        this.dkname = dkname;
    }

    public double getMileValue() {
        return MileValue;
    }

    public void setMileValue(double mileValue) {
        MileValue = mileValue;
    }
    public int getIsUpload() {
        return IsUpload;
    }
    /**
     * Callers set this flag to mark upload state; it reaches the database only when
     * getContentValues is used for a write afterwards.
     */
    public void setIsUpload(int isUpload) {
        IsUpload = isUpload;
    }
    public String getGeoCondition() {
		return GeoCondition;
	}
	public void setGeoCondition(String geoCondition) {
		GeoCondition = geoCondition;
	}
	public String getVendors() {
		return Vendors;
	}
	public void setVendors(String vendors) {
		Vendors = vendors;
	}
	public String getDllVer() {
		return DllVer;
	}
	public void setDllVer(String dllVer) {
		DllVer = dllVer;
	}
	public int getDrillDiameter() {
		return DrillDiameter;
	}
	public void setDrillDiameter(int drillDiameter) {
		DrillDiameter = drillDiameter;
	}
	public String getTerminalId() {
		return TerminalId;
	}
	public void setTerminalId(String terminalId) {
		TerminalId = terminalId;
	}
	public String getMachineId() {
		return MachineId;
	}
	public void setMachineId(String machineId) {
		MachineId = machineId;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getHoleDeviationX() {
		return HoleDeviationX;
	}
	public void setHoleDeviationX(int holeDeviationX) {
		HoleDeviationX = holeDeviationX;
	}
	public int getHoleDeviationY() {
		return HoleDeviationY;
	}
	public void setHoleDeviationY(int holeDeviationY) {
		HoleDeviationY = holeDeviationY;
	}
	public String getOldUUID() {
		return OldUUID;
	}
	/**
	 * OldUUID is stored independently of UUID; nothing here links the two or copies one into the
	 * other.
	 */
	public void setOldUUID(String oldUUID) {
		OldUUID = oldUUID;
	}
	public int getRow() {
		return Row;
	}
	public void setRow(int row) {
		Row = row;
	}
	public int getSequence() {
		return Sequence;
	}
	public void setSequence(int sequence) {
		Sequence = sequence;
	}
	
	public String getDesignloc() {
		return Designloc;
	}
	public void setDesignloc(String designloc) {
		Designloc = designloc;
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
	public float getHoldingElectric() {
		return HoldingElectric;
	}
	public void setHoldingElectric(float holdingElectric) {
		HoldingElectric = holdingElectric;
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
	public String getLinearWeigh() {
		return LinearWeigh;
	}
	public void setLinearWeigh(String linearWeigh) {
		LinearWeigh = linearWeigh;
	}
	public int getStirringTime() {
		return StirringTime;
	}
	public void setStirringTime(int stirringTime) {
		StirringTime = stirringTime;
	}
	public int getGpsQualitylnd1() {
		return GpsQualitylnd1;
	}
	public void setGpsQualitylnd1(int gpsQualitylnd1) {
		GpsQualitylnd1 = gpsQualitylnd1;
	}
	/**
	 * Altitude is kept as a double, matching the getDouble read at index 63.
	 */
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

	public void setRotationAngle(double rotationAngle) {
		RotationAngle = rotationAngle;
	}

	//自然地面高程
	public float getGroundelevation() {
		return groundelevation;
	}

	public void setGroundelevation(float groundelevation) {
		this.groundelevation = groundelevation;
	}

	//偏离角
	public float getVehicleheadingangle() {
		return vehicleheadingangle;
	}

	public void setVehicleheadingangle(float vehicleheadingangle) {
		this.vehicleheadingangle = vehicleheadingangle;
	}

	//顶入式钻入
	public float getCountersinking() {
		return countersinking;
	}

	public void setCountersinking(float countersinking) {
		this.countersinking = countersinking;
	}

	//下沉深度
	public float getSinkingdepth() {
		return sinkingdepth;
	}

	public void setSinkingdepth(float sinkingdepth) {
		this.sinkingdepth = sinkingdepth;
	}

	//0代表关闭、1代表单点、2代表差分
	public int getGpstype() {
		return gpstype;
	}

	public void setGpstype(int gpstype) {
		this.gpstype = gpstype;
	}

	//平均压力
	public float getAvgpressure() {
		return avgpressure;
	}

	public void setAvgpressure(float avgpressure) {
		this.avgpressure = avgpressure;
	}

	//气压
	public float getAvggaspressure() {
		return avggaspressure;
	}

	public void setAvggaspressure(float avggaspressure) {
		this.avggaspressure = avggaspressure;
	}

	//平均自传转速
	public float getRotationalspeed() {
		return rotationalspeed;
	}

	public void setRotationalspeed(float rotationalspeed) {
		this.rotationalspeed = rotationalspeed;
	}

	/**
	 * 作业类型
	 * @return JobType
	 */
	public int getJobType() {
		return JobType;
	}

	/**
	 * 作业类型
	 * @param jobType
	 */
	public void setJobType(int jobType) {
		// Any int is stored; only 0, 1 and 2 have meaning per the field note.
		JobType = jobType;
	}

}
