/*
 * Builds an old database by hand whose PilingProcessModel table has only four columns, then opens
 * it twice through BaseDbComponent. The original columns must stay in order with four new ones
 * appended, and eight other model tables must exist. The second open covers the case where the
 * added columns are already there.
 */
package com.tj.cn.baseframework.bus.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDbComponentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createsTheSchemaAndUpgradesAnOldProcessTable() {
        String path = new File(tmp.getRoot(), "Data/base.db").getPath();
        // SQLiteDatabase.openOrCreateDatabase does not create missing parent directories, so the
        // Data folder is made first.
        new File(path).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE PilingProcessModel (Id INTEGER PRIMARY KEY AUTOINCREMENT, Timetemp INTEGER, UUID TEXT, LinearMeterString TEXT)");
        old.close();

        new BaseDbComponent("DB_BASE", path, null).close();
        // A second open finds the added columns and leaves them alone.
        BaseDbComponent db = new BaseDbComponent("DB_BASE", path, null);

        List<String> columns = new ArrayList<>();
        Cursor c = db.mDatebase.rawQuery("PRAGMA table_info(PilingProcessModel)", null);
        while (c.moveToNext()) {
            columns.add(c.getString(1));
        }
        c.close();
        assertEquals(Arrays.asList("Id", "Timetemp", "UUID", "LinearMeterString",
                "GpsQualitylnd1", "altGps", "Angle", "RotationAngle"), columns);
        c = db.mDatebase.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = ? AND name IN (?,?,?,?,?,?,?,?)", new String[]{"table",
                "UserModel", "SysModel", "SiteModel", "PilingZoneModel", "PilePointModel", "ResultModel", "DeviceInfoModel", "PipeMachine"});
        c.moveToFirst();
        assertEquals(8, c.getInt(0));
        c.close();
        db.close();
    }
}
