/*
 * Process-wide session and site state, kept in static fields and mirrored to a one-row SysModel
 * table. load fills the fields from that row and from ConfigUtil, the accessors read or change
 * them only in memory, and saveConfig writes all of them back at once. A value changed through a
 * setter therefore survives a restart only after saveConfig runs. load, saveConfig and checkOut
 * lock on the class.
 */
package com.tj.cn.baseframework.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import java.util.UUID;

/**
 * 当前会话与工地状态：登录用户、机器与终端编号、工点/标段/断面/桩区。
 * 保存在 SysModel 表的一行中，load() 在数据库打开后读回；北斗模式与自动下载取自配置文件。
 */
public class SysOperator {

    /** 北斗模式 */
    public static boolean isBeiDou;
    /** 自动下载桩点 */
    public static boolean isAutoDownload;

    private static String randomCode;
    private static String userName;
    private static long loginTime;
    private static int state;
    /**
     * terminalId and machineId start as "0", and they keep that value when SysModel has no row.
     */
    private static String terminalId = "0";
    private static String machineId = "0";
    private static String siteId;
    private static String areaId;
    private static String sectName;
    private static String siteIntervalId;

    /**
     * 从 SysModel 表与配置文件读取状态，数据库打开后调用。表中无记录时保持默认值。
     */
    public static synchronized void load() {
        isBeiDou = ConfigUtil.getInstance().getIsBeiDou();
        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false.
        isAutoDownload = Boolean.parseBoolean(ConfigUtil.getInstance().getAutoDownload());
        // Precondition: DbComponent.getDatabase() must be non-null, so this runs only after the
        // database is open; otherwise this call throws NullPointerException.
        Cursor cursor = DbComponent.getDatabase().rawQuery("SELECT RandomCode,UserName,LoginTime,State,TerminalId,MachineId,"
                + "SiteId,AreaId,SectName,SiteIntervalId FROM SysModel LIMIT 1", null);
        try {
            // The column order in the SELECT fixes indexes 0 to 9 below, so the query and these
            // reads must change together.
            if (cursor.moveToFirst()) {
                randomCode = cursor.getString(0);
                userName = cursor.getString(1);
                loginTime = cursor.getLong(2);
                state = cursor.getInt(3);
                terminalId = cursor.getString(4);
                machineId = cursor.getString(5);
                siteId = cursor.getString(6);
                areaId = cursor.getString(7);
                sectName = cursor.getString(8);
                siteIntervalId = cursor.getString(9);
            }
        } finally {
            // The finally block releases the cursor even when reading a column throws.
            cursor.close();
        }
    }

    /**
     * 保存当前状态到 SysModel 表(只保留一行)
     */
    public static synchronized void saveConfig() {
        // randomCode is generated once and then kept, so every save after the first writes the
        // same UUID.
        if (randomCode == null) {
            randomCode = UUID.randomUUID().toString();
        }
        ContentValues cvs = new ContentValues();
        cvs.put("RandomCode", randomCode);
        cvs.put("UserName", userName);
        cvs.put("LoginTime", loginTime);
        cvs.put("State", state);
        cvs.put("TerminalId", terminalId);
        cvs.put("MachineId", machineId);
        cvs.put("SiteId", siteId);
        cvs.put("AreaId", areaId);
        cvs.put("SectName", sectName);
        cvs.put("SiteIntervalId", siteIntervalId);
        SQLiteDatabase db = DbComponent.getDatabase();
        db.beginTransaction();
        try {
            // Delete and insert run in one transaction, so the table keeps one row. If
            // insertOrThrow fails, setTransactionSuccessful is skipped, endTransaction rolls back,
            // and the previous row survives.
            db.delete("SysModel", null, null);
            db.insertOrThrow("SysModel", null, cvs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 退出登录：清除当前用户并保存
     */
    public static synchronized void checkOut() {
        // Only the user and login time are cleared; randomCode, machine and site fields stay and
        // are written again.
        userName = null;
        loginTime = 0;
        saveConfig();
    }

    public static String getUserName() {
        return userName;
    }

    public static long getLoginTime() {
        return loginTime;
    }

    public static void setState(int state) {
        SysOperator.state = state;
    }

    public static String getTerminalId() {
        return terminalId;
    }

    public static String getMachineId() {
        return machineId;
    }

    public static void setSiteId(String siteId) {
        SysOperator.siteId = siteId;
    }

    public static void setAreaId(String areaId) {
        SysOperator.areaId = areaId;
    }

    public static void setSectName(String sectName) {
        SysOperator.sectName = sectName;
    }

    public static String getSiteIntervalId() {
        return siteIntervalId;
    }

    public static void setSiteIntervalId(String siteIntervalId) {
        SysOperator.siteIntervalId = siteIntervalId;
    }
}
