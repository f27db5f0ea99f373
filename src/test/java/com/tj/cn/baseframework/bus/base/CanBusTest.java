/*
 * Runs with BaseApp as the Robolectric application and expects its startup to have opened the
 * CanBus already. The test checks that each of the ten node keys resolves to a node, that base.db
 * exists as a file in AppEnvironment's database folder, and that the shared database is open.
 */
package com.tj.cn.baseframework.bus.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrania.xpzpilesyk.app.BaseApp;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.commonutils.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CanBusTest {

    @Test
    public void appStartOpensTheBusWithEveryNode() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        for (String key : new String[]{"DB", "SSM", "PROCESS", "MOULD", "STRATEGY", "TRACK", "IOT", "SWIOT", "LOCATION", "BUSINESS"}) {
            assertNotNull(key, CanBus.Instance().get(key));
        }
        // The DB node opened the database the DAOs use, in the data folder.
        assertTrue(new File(AppEnvironment.getDbPath(), "base.db").isFile());
        assertTrue(DbComponent.getDatabase().isOpen());
    }
}
