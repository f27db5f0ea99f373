/*
 * One pile point row, held as twenty-six fields and mapped three ways. fromDdCursor fills it from
 * a database cursor by column position. getContentValues writes it back under column-name keys.
 * The Parcel constructor and writeToParcel carry it between Android components. The cursor path
 * and the Parcel pair both depend on position, so they must list the fields in the same order and
 * with the same types. Adding or moving a field therefore means editing the field list,
 * fromDdCursor, getContentValues, the Parcel constructor and writeToParcel together. clone makes a
 * field-for-field copy.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 桩点，PilePointModel 表的一行。字段顺序即表的列顺序(fromDdCursor 按位置读取)。
 */
@Table(name = "PilePointModel")
public class PilePointModel extends DatabaseModel implements Parcelable, Cloneable {
    /**
     * Column 0 in the cursor and the first value in the Parcel, and getContentValues also writes
     * it under "UUID".
     */
    private String UUID;// 桩id
    private String PileName;// 桩名
    private double DesignX;// 设计X
    private double DesignY;// 设计Y
    /**
     * Heights and lengths are float while plan coordinates and mileage are double, and each
     * cursor, ContentValues and Parcel call uses the matching width for its field.
     */
    private float DesignH;// 设计桩顶标高
    private float DesignLength;// 设计桩长
    /**
     * Held as an int and read with getInt, and this class puts no range on it.
     */
    private int IsFinish;// 是否完成
    private double InfactX;// 实测X
    private double InfactY;// 实测Y
    private float InfactH;// 实测高程
    private int PileDiameter;// 桩径
    private String Material;// 材料
    private int Row;// 排
    private int Sequence;// 序
    private String SiteIntervalId;// 桩区编号
    private double MileValue;// 里程
    private float DpLength;// 下钻深度
    private float CpLength;// 成桩深度
    private int IsFirst;// 开桩状态
    private String OldUUID;// 原桩id
    private float CooileTop;
    private float TopHeight;// 自然地面标高
    private String SiteId;
    private String AreaId;
    private String PilingZoneName;// 桩区名称
    /**
     * Rid is the last field and must stay last in all three mappings: cursor index 25 and the
     * final Parcel value.
     */
    private long Rid;// 网格(RID)编号

    /**
     * All numbers start at zero and all strings at null until a setter, fromDdCursor or the Parcel
     * constructor fills them.
     */
    public PilePointModel() {
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uuid) {
        UUID = uuid;
    }

    public String getPileName() {
        return PileName;
    }

    public void setPileName(String pileName) {
        PileName = pileName;
    }

    public double getDesignX() {
        return DesignX;
    }

    public void setDesignX(double designX) {
        DesignX = designX;
    }

    public double getDesignY() {
        return DesignY;
    }

    public void setDesignY(double designY) {
        DesignY = designY;
    }

    /**
     * DesignH, DesignLength, PileDiameter, Row, Sequence, SiteIntervalId, MileValue, DpLength,
     * CpLength, CooileTop, SiteId, AreaId and PilingZoneName have getters but no setters. They
     * change only through fromDdCursor, the Parcel constructor or clone.
     */
    public float getDesignH() {
        return DesignH;
    }

    public float getDesignLength() {
        return DesignLength;
    }

    public int getIsFinish() {
        return IsFinish;
    }

    public void setIsFinish(int isFinish) {
        IsFinish = isFinish;
    }

    public double getInfactX() {
        return InfactX;
    }

    public void setInfactX(double infactX) {
        InfactX = infactX;
    }

    public double getInfactY() {
        return InfactY;
    }

    public void setInfactY(double infactY) {
        InfactY = infactY;
    }

    public float getInfactH() {
        return InfactH;
    }

    public void setInfactH(float infactH) {
        InfactH = infactH;
    }

    public int getPileDiameter() {
        return PileDiameter;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public int getRow() {
        return Row;
    }

    public int getSequence() {
        return Sequence;
    }

    public String getSiteIntervalId() {
        return SiteIntervalId;
    }

    public double getMileValue() {
        return MileValue;
    }

    public float getDpLength() {
        return DpLength;
    }

    public float getCpLength() {
        return CpLength;
    }

    public int getIsFirst() {
        return IsFirst;
    }

    public void setIsFirst(int isFirst) {
        IsFirst = isFirst;
    }

    public String getOldUUID() {
        return OldUUID;
    }

    public void setOldUUID(String oldUUID) {
        OldUUID = oldUUID;
    }

    public float getCooileTop() {
        return CooileTop;
    }

    public float getTopHeight() {
        return TopHeight;
    }

    public void setTopHeight(float topHeight) {
        TopHeight = topHeight;
    }

    public String getSiteId() {
        return SiteId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public String getPilingZoneName() {
        return PilingZoneName;
    }

    public void setRid(long rid) {
        Rid = rid;
    }

    @Override
    public PilePointModel clone() {
        try {
            // Every field declared here is a String or a primitive. Changing a field on the copy
            // therefore leaves the original's fields untouched.
            return (PilePointModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is wrapped as an AssertionError, treating it as impossible for
            // a class that implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads by index, so the cursor must already sit on a row and return columns in exactly
        // this order, 0 to 25. A query with fewer columns cannot supply Rid at index 25.
        UUID = cur.getString(0);
        PileName = cur.getString(1);
        DesignX = cur.getDouble(2);
        DesignY = cur.getDouble(3);
        DesignH = cur.getFloat(4);
        DesignLength = cur.getFloat(5);
        IsFinish = cur.getInt(6);
        InfactX = cur.getDouble(7);
        InfactY = cur.getDouble(8);
        InfactH = cur.getFloat(9);
        PileDiameter = cur.getInt(10);
        Material = cur.getString(11);
        Row = cur.getInt(12);
        Sequence = cur.getInt(13);
        SiteIntervalId = cur.getString(14);
        MileValue = cur.getDouble(15);
        DpLength = cur.getFloat(16);
        CpLength = cur.getFloat(17);
        IsFirst = cur.getInt(18);
        OldUUID = cur.getString(19);
        CooileTop = cur.getFloat(20);
        TopHeight = cur.getFloat(21);
        SiteId = cur.getString(22);
        AreaId = cur.getString(23);
        PilingZoneName = cur.getString(24);
        Rid = cur.getLong(25);
    }

    @Override
    public ContentValues getContentValues() {
        // There is one key per field, 26 in all, named after the columns, so order does not matter
        // here as it does in fromDdCursor. Null strings go in as SQL NULL.
        ContentValues cvs = new ContentValues();
        cvs.put("UUID", UUID);
        cvs.put("PileName", PileName);
        cvs.put("DesignX", DesignX);
        cvs.put("DesignY", DesignY);
        cvs.put("DesignH", DesignH);
        cvs.put("DesignLength", DesignLength);
        cvs.put("IsFinish", IsFinish);
        cvs.put("InfactX", InfactX);
        cvs.put("InfactY", InfactY);
        cvs.put("InfactH", InfactH);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("Material", Material);
        cvs.put("Row", Row);
        cvs.put("Sequence", Sequence);
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("MileValue", MileValue);
        cvs.put("DpLength", DpLength);
        cvs.put("CpLength", CpLength);
        cvs.put("IsFirst", IsFirst);
        cvs.put("OldUUID", OldUUID);
        cvs.put("CooileTop", CooileTop);
        cvs.put("TopHeight", TopHeight);
        cvs.put("SiteId", SiteId);
        cvs.put("AreaId", AreaId);
        cvs.put("PilingZoneName", PilingZoneName);
        cvs.put("Rid", Rid);
        return cvs;
    }

    /**
     * Reads in exactly the order and types that writeToParcel writes. A Parcel carries no field
     * names, so one mismatched read shifts every value after it.
     */
    protected PilePointModel(Parcel in) {
        UUID = in.readString();
        PileName = in.readString();
        DesignX = in.readDouble();
        DesignY = in.readDouble();
        DesignH = in.readFloat();
        DesignLength = in.readFloat();
        IsFinish = in.readInt();
        InfactX = in.readDouble();
        InfactY = in.readDouble();
        InfactH = in.readFloat();
        PileDiameter = in.readInt();
        Material = in.readString();
        Row = in.readInt();
        Sequence = in.readInt();
        SiteIntervalId = in.readString();
        MileValue = in.readDouble();
        DpLength = in.readFloat();
        CpLength = in.readFloat();
        IsFirst = in.readInt();
        OldUUID = in.readString();
        CooileTop = in.readFloat();
        TopHeight = in.readFloat();
        SiteId = in.readString();
        AreaId = in.readString();
        PilingZoneName = in.readString();
        Rid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must equal the read order in the Parcel constructor. Null strings
        // survive the trip, since writeString accepts null and readString returns it.
        dest.writeString(UUID);
        dest.writeString(PileName);
        dest.writeDouble(DesignX);
        dest.writeDouble(DesignY);
        dest.writeFloat(DesignH);
        dest.writeFloat(DesignLength);
        dest.writeInt(IsFinish);
        dest.writeDouble(InfactX);
        dest.writeDouble(InfactY);
        dest.writeFloat(InfactH);
        dest.writeInt(PileDiameter);
        dest.writeString(Material);
        dest.writeInt(Row);
        dest.writeInt(Sequence);
        dest.writeString(SiteIntervalId);
        dest.writeDouble(MileValue);
        dest.writeFloat(DpLength);
        dest.writeFloat(CpLength);
        dest.writeInt(IsFirst);
        dest.writeString(OldUUID);
        dest.writeFloat(CooileTop);
        dest.writeFloat(TopHeight);
        dest.writeString(SiteId);
        dest.writeString(AreaId);
        dest.writeString(PilingZoneName);
        dest.writeLong(Rid);
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray supplies a typed array of the given size.
     */
    public static final Creator<PilePointModel> CREATOR = new Creator<PilePointModel>() {
        @Override
        public PilePointModel createFromParcel(Parcel in) {
            return new PilePointModel(in);
        }

        @Override
        public PilePointModel[] newArray(int size) {
            return new PilePointModel[size];
        }
    };
}
