/*
 * Checks that SysOperator's session survives restarts on a real SQLite file. A SysModel row is
 * inserted directly, load reads it, the site settings are written with saveConfig, and restart
 * closes and reopens the database before loading again. After the second restart, which follows
 * checkOut, the user name and login time are expected to be cleared. The terminal id and site
 * interval id are expected to remain.
 */
package com.tj.cn.baseframework.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SysOperatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Simulates an app restart on the same file. The static site interval id is set to null first,
     * so the later assertions on Z1 can only pass if load reads it back from storage rather than
     * keeping the old value.
     */
    private BaseDbComponent restart(BaseDbComponent db, String path) {
        db.close();
        SysOperator.setSiteIntervalId(null);
        BaseDbComponent reopened = new BaseDbComponent("DB_BASE", path, null);
        SysOperator.load();
        return reopened;
    }

    @Test
    public void sessionAndSiteSurviveRestartAndCheckOutClearsTheUser() {
        String path = new File(tmp.getRoot(), "base.db").getPath();
        BaseDbComponent db = new BaseDbComponent("DB_BASE", path, null);
        DbComponent.getDatabase().execSQL("INSERT INTO SysModel(RandomCode,UserName,LoginTime,State,TerminalId,MachineId) VALUES(?,?,?,?,?,?)",
                new Object[]{"r1", "张三", 1700000000000L, 1, "T1", "7"});
        ConfigUtil.getInstance().setIsBeiDou(false);
        SysOperator.load();
        assertFalse(SysOperator.isBeiDou);

        SysOperator.setSiteId("S1");
        SysOperator.setAreaId("A1");
        SysOperator.setSectName("一工区");
        SysOperator.setSiteIntervalId("Z1");
        SysOperator.saveConfig();
        db = restart(db, path);
        assertEquals("张三", SysOperator.getUserName());
        assertEquals(1700000000000L, SysOperator.getLoginTime());
        assertEquals("7", SysOperator.getMachineId());
        assertEquals("Z1", SysOperator.getSiteIntervalId());

        // State is set to 0 before checkOut. After the next restart only the user fields are
        // expected to be empty, while the terminal and site interval keep their values.
        SysOperator.setState(0);
        SysOperator.checkOut();
        db = restart(db, path);
        assertNull(SysOperator.getUserName());
        assertEquals(0L, SysOperator.getLoginTime());
        assertEquals("T1", SysOperator.getTerminalId());
        assertEquals("Z1", SysOperator.getSiteIntervalId());
        db.close();
    }
}
