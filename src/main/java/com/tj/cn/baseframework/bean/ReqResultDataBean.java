/*
 * Holds one record of identifiers, design and measured coordinates, sink and lift timings, cement
 * and stirring figures, sensor readings and five spare strings as plain fields behind
 * getter/setter pairs, and lets the record cross Android Parcel boundaries. The protected Parcel
 * constructor and writeToParcel form a strict pair: each writes or reads every field in one fixed
 * sequence, and CREATOR is how the framework reaches that constructor. That sequence, not the
 * order in which fields are declared, defines the wire layout, so a field added, removed or
 * retyped must change at the same position in both methods. No setter validates its argument; each
 * simply assigns it.
 */
package com.tj.cn.baseframework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances are mutable and nothing is synchronized; every field keeps Java's default (null, 0 or
 * 0.0) until a setter or the Parcel constructor fills it.
 */
public class ReqResultDataBean implements Parcelable {
    /**
     * String fields may stay null; Parcel's writeString and readString carry a null through a
     * round trip as null, so an unset identifier never shifts later positions.
     */
    private String uuid;
    private String pileName;
    private String pileareaId;
    private double designLength;
    private double pileDiameter;

    /**
     * Sink and lift start and end are kept as strings while sinkaTime and liftaTime beside them
     * are longs; nothing here derives one from another, so callers keep them consistent
     * themselves.
     */
    private String sinksTime;
    private String sinkeTime;
    private long sinkaTime;
    private String liftsTime;
    private String lifteTime;
    private long liftaTime;

    /**
     * Serialized directly after the lift timings and before avliftSpeed.
     */
    private int pileTime;

    /**
     * Stored as a float but reachable through two accessor pairs: getAvliftspeed widens it to
     * double, getAvliftSpeed returns the float, and both setters write this same field.
     */
    private float avliftSpeed;
    private double pileDepth;
    private int processCount;
    private int machineId;
    private int row;
    private int sequence;

    private double offsetX;
    private double offsetY;
    private double currentX;
    private double currentY;
    private double currentH;
    private double designX;
    private double designY;
    private double designH;

    /**
     * Shared by two accessor pairs, getElectirc/setElectirc and getElectric/setElectric; a write
     * through either pair is seen by both getters.
     */
    private float electric;
    private  String lonAndlat;

    private float cementVolume;
    private float minuteCementVolume;
    private int stirCount;
    private float pressure;
    private float density;

    private String axleNum;
    private float weigh;
    private float emptyStirDepth;
    private float waterCementRatio;
    private String linearWeigh;

    private int stirringTime;

    private double vertical;

    private String linearVolume;

    private float groundelevation;

    //车头角度
    private float vehicleheadingangle;

    //钻头角度
    private float countersinking;

    //钻入深度
    private float sinkingdepth;

    /**
     * Stored as an int and set from an int, but getGpstype returns it widened to float.
     */
    private int gpstype;

    private float avgpressure;

    private float avggaspressure;

    private float rotationalspeed;

    /**
     * The capitalized name lets setJobType assign it without a this qualifier, since the parameter
     * is spelled jobType.
     */
    private int JobType;

    /**
     * Five spare string slots with no logic attached; both Parcel methods place them last, after
     * JobType.
     */
    private String freedom1;
    private String freedom2;
    private String freedom3;
    private String freedom4;
    private String freedom5;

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

    public double getDesignLength() {
        return designLength;
    }

    public void setDesignLength(double designLength) {
        this.designLength = designLength;
    }

    public double getPileDiameter() {
        return pileDiameter;
    }

    public void setPileDiameter(double pileDiameter) {
        this.pileDiameter = pileDiameter;
    }

    public String getSinksTime() {
        return sinksTime;
    }

    public void setSinksTime(String sinksTime) {
        this.sinksTime = sinksTime;
    }

    public String getSinkeTime() {
        return sinkeTime;
    }

    public void setSinkeTime(String sinkeTime) {
        this.sinkeTime = sinkeTime;
    }

    public long getSinkaTime() {
        return sinkaTime;
    }

    public void setSinkaTime(long sinkaTime) {
        this.sinkaTime = sinkaTime;
    }

    public String getLiftsTime() {
        return liftsTime;
    }

    public void setLiftsTime(String liftsTime) {
        this.liftsTime = liftsTime;
    }

    public String getLifteTime() {
        return lifteTime;
    }

    public void setLifteTime(String lifteTime) {
        this.lifteTime = lifteTime;
    }

    public long getLiftaTime() {
        return liftaTime;
    }

    public void setLiftaTime(long liftaTime) {
        this.liftaTime = liftaTime;
    }

    public double getPileDepth() {
        return pileDepth;
    }

    public void setPileDepth(double pileDepth) {
        this.pileDepth = pileDepth;
    }

    public int getProcessCount() {
        return processCount;
    }

    public void setProcessCount(int processCount) {
        this.processCount = processCount;
    }

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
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

    public int getPileTime() {
        return pileTime;
    }

    public void setPileTime(int pileTime) {
        this.pileTime = pileTime;
    }

    /**
     * Returns the avliftSpeed float widened to double; it and getAvliftSpeed read the same value.
     */
    public double getAvliftspeed() {
        return avliftSpeed;
    }

    public void setAvliftspeed(float avliftspeed) {
        this.avliftSpeed = avliftspeed;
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

    public double getCurrentH() {
        return currentH;
    }

    public void setCurrentH(double currentH) {
        this.currentH = currentH;
    }

    public double getDesignX() {
        return designX;
    }

    public void setDesignX(double designX) {
        this.designX = designX;
    }

    public double getDesignY() {
        return designY;
    }

    public void setDesignY(double designY) {
        this.designY = designY;
    }

    public double getDesignH() {
        return designH;
    }

    public void setDesignH(double designH) {
        this.designH = designH;
    }

    /**
     * Same field as getElectric; either getter returns what either setter last stored.
     */
    public float getElectirc() {
        return electric;
    }

    public void setElectirc(float electirc) {
        this.electric = electirc;
    }

    public float getAvliftSpeed() {
        return avliftSpeed;
    }

    public void setAvliftSpeed(float avliftSpeed) {
        this.avliftSpeed = avliftSpeed;
    }

    public String getLonAndlat() {
        return lonAndlat;
    }

    public void setLonAndlat(String lonAndlat) {
        this.lonAndlat = lonAndlat;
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

    public double getVertical() {
        return vertical;
    }

    public void setVertical(double vertical) {
        this.vertical = vertical;
    }

    public float getElectric() {
        return electric;
    }

    public void setElectric(float electric) {
        this.electric = electric;
    }

    public String getLinearVolume() {
        return linearVolume;
    }

    public void setLinearVolume(String linearVolume) {
        this.linearVolume = linearVolume;
    }

    public String getAxleNum() {
        return axleNum;
    }

    public void setAxleNum(String axleNum) {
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

    public String getLinearWeigh() {
        return linearWeigh;
    }

    public void setLinearWeigh(String linearWeigh) {
        this.linearWeigh = linearWeigh;
    }

    public int getStirringTime() {
        return stirringTime;
    }

    public void setStirringTime(int stirringTime) {
        this.stirringTime = stirringTime;
    }

    /**
     * Declared down among the accessors, but in the Parcel stream it sits between vertical and
     * groundelevation, and the stream position is what matters for compatibility.
     */
    private int pileTag;

    public int getPileTag() {
        return pileTag;
    }

    public void setPileTag(int pileTag) {
        this.pileTag = pileTag;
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

    public float getGpstype() {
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
        return JobType;
    }

    public void setJobType(int jobType) {
        JobType = jobType;
    }


    /**
     * Builds an empty record that callers fill through setters; needed because the only other
     * constructor takes a Parcel.
     */
    public ReqResultDataBean() {
    }

    /**
     * Reads values back in exactly the sequence writeToParcel wrote them; a Parcel carries no
     * field names or tags, so one mismatched position, say a readFloat where a double was written,
     * misreads that value and every value after it.
     */
    protected ReqResultDataBean(Parcel in) {
        uuid = in.readString();
        // pileareaId is read before pileName, the reverse of their declaration order;
        // writeToParcel uses the same order and the two must stay aligned.
        pileareaId = in.readString();
        pileName = in.readString();
        designLength = in.readDouble();
        pileDiameter = in.readDouble();

        sinksTime = in.readString();
        sinkeTime = in.readString();
        sinkaTime = in.readLong();
        liftsTime = in.readString();
        lifteTime = in.readString();
        liftaTime = in.readLong();

        pileTime = in.readInt();


        // avliftSpeed travels as a float even though getAvliftspeed exposes it as a double.
        avliftSpeed = in.readFloat();
        pileDepth = in.readDouble();
        processCount = in.readInt();
        machineId = in.readInt();
        row = in.readInt();
        sequence = in.readInt();
        offsetX = in.readDouble();
        offsetY = in.readDouble();

        currentX = in.readDouble();
        currentY = in.readDouble();
        currentH = in.readDouble();
        designX = in.readDouble();
        designY = in.readDouble();
        designH = in.readDouble();

        // electric is read once here, whichever of its two setters last wrote it on the sending
        // side.
        electric = in.readFloat();
        lonAndlat = in.readString();

        cementVolume = in.readFloat();
        minuteCementVolume = in.readFloat();
        stirCount = in.readInt();
        pressure = in.readFloat();
        density = in.readFloat();

        axleNum = in.readString();
        weigh = in.readFloat();
        emptyStirDepth = in.readFloat();
        waterCementRatio = in.readFloat();
        linearWeigh = in.readString();

        stirringTime = in.readInt();
        vertical = in.readDouble();
        // pileTag is read between vertical and groundelevation, matching its slot on the write
        // side.
        pileTag = in.readInt();

        groundelevation = in.readFloat();
        vehicleheadingangle = in.readFloat();
        countersinking = in.readFloat();
        sinkingdepth = in.readFloat();
        gpstype = in.readInt();

        avgpressure = in.readFloat();
        avggaspressure = in.readFloat();
        rotationalspeed = in.readFloat();
        // JobType is the last numeric value; only the five spare strings follow it.
        JobType = in.readInt();



        // The spare strings close the stream, so appending new fields after freedom5 in both
        // methods leaves every earlier position unchanged.
        freedom1 = in.readString();
        freedom2 = in.readString();
        freedom3 = in.readString();
        freedom4 = in.readString();
        freedom5 = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        // Matches the constructor by writing pileareaId before pileName.
        dest.writeString(pileareaId);
        dest.writeString(pileName);
        dest.writeDouble(designLength);
        dest.writeDouble(pileDiameter);

        dest.writeString(sinksTime);
        dest.writeString(sinkeTime);
        dest.writeLong(sinkaTime);
        dest.writeString(liftsTime);
        dest.writeString(lifteTime);
        dest.writeLong(liftaTime);

        dest.writeInt(pileTime);

        // Written as a float, the field's stored type, regardless of which getter a caller uses.
        dest.writeFloat(avliftSpeed);
        dest.writeDouble(pileDepth);
        dest.writeInt(processCount);
        dest.writeInt(machineId);
        dest.writeInt(row);
        dest.writeInt(sequence);
        dest.writeDouble(offsetX);
        dest.writeDouble(offsetY);


        dest.writeDouble(currentX);
        dest.writeDouble(currentY);
        dest.writeDouble(currentH);
        dest.writeDouble(designX);
        dest.writeDouble(designY);
        dest.writeDouble(designH);


        dest.writeFloat(electric);
        dest.writeString(lonAndlat);

        dest.writeFloat(cementVolume);
        dest.writeFloat(minuteCementVolume);
        dest.writeInt(stirCount);
        dest.writeFloat(pressure);
        dest.writeFloat(density);

        dest.writeString(axleNum);
        dest.writeFloat(weigh);
        dest.writeFloat(emptyStirDepth);
        dest.writeFloat(waterCementRatio);
        dest.writeString(linearWeigh);

        dest.writeInt(stirringTime);
        dest.writeDouble(vertical);
        // pileTag goes out here, between vertical and groundelevation, the same slot the
        // constructor reads it from.
        dest.writeInt(pileTag);


        dest.writeFloat(groundelevation);
        dest.writeFloat(vehicleheadingangle);
        dest.writeFloat(countersinking);
        dest.writeFloat(sinkingdepth);
        dest.writeInt(gpstype);

        dest.writeFloat(avgpressure);
        dest.writeFloat(avggaspressure);
        dest.writeFloat(rotationalspeed);
        dest.writeInt(JobType);




        // The spare strings go out last, mirroring the tail of the Parcel constructor.
        dest.writeString(freedom1);
        dest.writeString(freedom2);
        dest.writeString(freedom3);
        dest.writeString(freedom4);
        dest.writeString(freedom5);

    }

    @Override
    public int describeContents() {
        // Returns 0 because the content is only strings and primitives, with no file descriptors.
        return 0;
    }

    /**
     * The framework finds this public static field by the name CREATOR when unparceling;
     * createFromParcel only delegates to the protected constructor.
     */
    public static final Creator<ReqResultDataBean> CREATOR = new Creator<ReqResultDataBean>() {
        @Override
        public ReqResultDataBean createFromParcel(Parcel in) {
            return new ReqResultDataBean(in);
        }

        @Override
        public ReqResultDataBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, for typed array reads of this
            // class.
            return new ReqResultDataBean[size];
        }
    };
}
