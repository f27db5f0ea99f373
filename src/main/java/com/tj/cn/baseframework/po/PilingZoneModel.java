/*
 * One piling zone row with fifteen fields. fromDdCursor fills it from a database cursor by column
 * position, and getContentValues maps it back to column-name ContentValues. Unlike PilePointModel
 * it has no Parcel or clone support. Only SiteIntervalId, PileType, Type and PilingZoneName have
 * setters, and only Type has a getter, so every other field changes only through fromDdCursor.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 桩区，PilingZoneModel 表的一行。字段顺序即表的列顺序(fromDdCursor 按位置读取)。
 */
@Table(name = "PilingZoneModel")
public class PilingZoneModel extends DatabaseModel {
    private String SiteIntervalId;// 桩区编号
    private String SiteId;
    /**
     * StartMile and EndMile are kept as Strings, while PilePointModel keeps MileValue as a double;
     * nothing here converts between them.
     */
    private String StartMile;
    private String EndMile;
    private float Length;
    private int PileType;// 桩类型
    private float MinLength;
    private float MaxLength;
    private float VSpacing;
    private float HSpacing;
    private int MakeType;
    private int PileDiameter;// 桩径
    private int DesignNum;
    private int Type;// 桩区性质
    private String PilingZoneName;// 桩区名称

    /**
     * All numbers start at zero and all strings at null, so a row written before fromDdCursor
     * stores those defaults.
     */
    public PilingZoneModel() {
    }

    public void setSiteIntervalId(String siteIntervalId) {
        SiteIntervalId = siteIntervalId;
    }

    public void setPileType(int pileType) {
        PileType = pileType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setPilingZoneName(String pilingZoneName) {
        PilingZoneName = pilingZoneName;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads by index 0 to 14, so the cursor must sit on a row whose columns follow this field
        // order.
        SiteIntervalId = cur.getString(0);
        SiteId = cur.getString(1);
        StartMile = cur.getString(2);
        EndMile = cur.getString(3);
        Length = cur.getFloat(4);
        PileType = cur.getInt(5);
        MinLength = cur.getFloat(6);
        MaxLength = cur.getFloat(7);
        VSpacing = cur.getFloat(8);
        HSpacing = cur.getFloat(9);
        MakeType = cur.getInt(10);
        PileDiameter = cur.getInt(11);
        DesignNum = cur.getInt(12);
        Type = cur.getInt(13);
        PilingZoneName = cur.getString(14);
    }

    @Override
    public ContentValues getContentValues() {
        // One key per field, named after the columns, so the put order is free. A null string is
        // stored as SQL NULL.
        ContentValues cvs = new ContentValues();
        cvs.put("SiteIntervalId", SiteIntervalId);
        cvs.put("SiteId", SiteId);
        cvs.put("StartMile", StartMile);
        cvs.put("EndMile", EndMile);
        cvs.put("Length", Length);
        cvs.put("PileType", PileType);
        cvs.put("MinLength", MinLength);
        cvs.put("MaxLength", MaxLength);
        cvs.put("VSpacing", VSpacing);
        cvs.put("HSpacing", HSpacing);
        cvs.put("MakeType", MakeType);
        cvs.put("PileDiameter", PileDiameter);
        cvs.put("DesignNum", DesignNum);
        cvs.put("Type", Type);
        cvs.put("PilingZoneName", PilingZoneName);
        return cvs;
    }
}
