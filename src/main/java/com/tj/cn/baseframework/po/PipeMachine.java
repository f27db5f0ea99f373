/*
 * One pile-machine row with twenty-one fields. fromDdCursor fills it from a cursor by column
 * position, and getContentValues maps it back to column-name ContentValues. getPipeDiameter is the
 * only accessor, so every other field is set only by fromDdCursor and leaves only through
 * getContentValues. It has no Parcel support, unlike PilePointModel.
 */
package com.tj.cn.baseframework.po;

import android.content.ContentValues;
import android.database.Cursor;

import com.tj.cn.commonutils.utils.dbhelper.DatabaseModel;
import com.tj.cn.commonutils.utils.dbhelper.db.Table;

/**
 * 桩机，PipeMachine 表的一行。字段顺序即表的列顺序(fromDdCursor 按位置读取)。
 */
@Table(name = "PipeMachine")
public class PipeMachine extends DatabaseModel {
    private String MachineId;// 桩机编号
    private String MachineCode;
    private int MachineType;
    private String MachineManufacturer;
    /**
     * Dates stay as the raw strings the table holds, and this class never parses or compares them.
     * NextCalibrationDate is therefore read as stored and not worked out here from CalibrationDate
     * and CheckCycle.
     */
    private String MachineDate;
    private String MachineModel;
    /**
     * Read with getInt at index 6 and held as an int, the same width as ReportModel's
     * drillDiameter.
     */
    private int PipeDiameter;// 钻杆直径
    private String ContactPerson;
    private String ContactPhone;
    private String CalibrationDate;
    private String CheckReport;
    private int CheckCycle;
    private String PumpModel;
    private String PumpVendor;
    private String PumpNumber;
    private int DrillPower;
    /**
     * HoldingConi and CavliftSpd are the only float fields and are read with getFloat at indexes
     * 16 and 17.
     */
    private float HoldingConi;
    private float CavliftSpd;
    private String TrsyRept;
    private int Type;
    private String NextCalibrationDate;

    /**
     * Numbers start at zero and strings at null until fromDdCursor runs.
     */
    public PipeMachine() {
    }

    public int getPipeDiameter() {
        return PipeDiameter;
    }

    @Override
    public void fromDdCursor(Cursor cur) {
        // Reads by index 0 to 20, so the cursor must sit on a row whose column order matches the
        // field order. A shorter column list cannot supply NextCalibrationDate at index 20.
        MachineId = cur.getString(0);
        MachineCode = cur.getString(1);
        MachineType = cur.getInt(2);
        MachineManufacturer = cur.getString(3);
        MachineDate = cur.getString(4);
        MachineModel = cur.getString(5);
        PipeDiameter = cur.getInt(6);
        ContactPerson = cur.getString(7);
        ContactPhone = cur.getString(8);
        CalibrationDate = cur.getString(9);
        CheckReport = cur.getString(10);
        CheckCycle = cur.getInt(11);
        PumpModel = cur.getString(12);
        PumpVendor = cur.getString(13);
        PumpNumber = cur.getString(14);
        DrillPower = cur.getInt(15);
        HoldingConi = cur.getFloat(16);
        CavliftSpd = cur.getFloat(17);
        TrsyRept = cur.getString(18);
        Type = cur.getInt(19);
        NextCalibrationDate = cur.getString(20);
    }

    @Override
    public ContentValues getContentValues() {
        // Keys are the column names, one per field, so only the names and not the order must match
        // the table.
        ContentValues cvs = new ContentValues();
        cvs.put("MachineId", MachineId);
        cvs.put("MachineCode", MachineCode);
        cvs.put("MachineType", MachineType);
        cvs.put("MachineManufacturer", MachineManufacturer);
        cvs.put("MachineDate", MachineDate);
        cvs.put("MachineModel", MachineModel);
        cvs.put("PipeDiameter", PipeDiameter);
        cvs.put("ContactPerson", ContactPerson);
        cvs.put("ContactPhone", ContactPhone);
        cvs.put("CalibrationDate", CalibrationDate);
        cvs.put("CheckReport", CheckReport);
        cvs.put("CheckCycle", CheckCycle);
        cvs.put("PumpModel", PumpModel);
        cvs.put("PumpVendor", PumpVendor);
        cvs.put("PumpNumber", PumpNumber);
        cvs.put("DrillPower", DrillPower);
        cvs.put("HoldingConi", HoldingConi);
        cvs.put("CavliftSpd", CavliftSpd);
        cvs.put("TrsyRept", TrsyRept);
        cvs.put("Type", Type);
        cvs.put("NextCalibrationDate", NextCalibrationDate);
        return cvs;
    }
}
