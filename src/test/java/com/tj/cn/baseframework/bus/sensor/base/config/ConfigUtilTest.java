/*
 * Checks that ConfigUtil saves each setting to a main file and a backup file, and reads the
 * settings back after its singleton is dropped. Each test starts with both files deleted and the
 * singleton cleared, so getInstance loads from disk again. The tests then damage or block the main
 * file to see which file the values come from.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tj.cn.commonutils.AppEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {
    /**
     * Both paths come from AppEnvironment. The backup test deletes the two files one at a time to
     * learn which one a value is read from.
     */
    private final File main = new File(AppEnvironment.getConfigFilePath());
    private final File back = new File(AppEnvironment.getConfigBackFilePath());

    @Before
    public void clean() throws Exception {
        main.delete();
        back.delete();
        // Clearing the singleton after deleting the files keeps one test's loaded values out of
        // the next test.
        restart();
    }

    /** A new ConfigUtil, as after an app restart: it loads the file again. */
    private static void restart() throws Exception {
        // Sets the private static instance field to null, so the next ConfigUtil.getInstance
        // builds a new object that reads the files.
        Field f = ConfigUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void settingsSurviveRestart() throws Exception {
        ConfigUtil c = ConfigUtil.getInstance();
        // Each setter returns whether the save succeeded. The second wheel argument, 1.2, is not
        // read back below.
        assertTrue(c.setWheel(2.5f, 1.2f, 0.8f, 0.9f));
        assertTrue(c.setRadioSerial("127.0.0.1", 9001, 1));
        assertTrue(c.setCompanyName("天津公司"));
        assertTrue(c.setProduceName("厂家"));
        assertTrue(c.setProduceName(null)); // null removes the value: the getter's default comes back
        restart();
        c = ConfigUtil.getInstance();
        Wheel w = c.getWheel();
        assertEquals(2.5f, w.getLen(), 0f);
        assertEquals(0.8f, w.getLeft(), 0f);
        assertEquals(0.9f, w.getRight(), 0f);
        DeviceConnection radio = c.getRadioSerial();
        // The host and port set above come back joined as host:port, and the type 1 is kept apart.
        assertEquals("127.0.0.1:9001", radio.toString());
        assertEquals(1, radio.getType());
        assertEquals("天津公司", c.getCompanyName());
        assertEquals("0", c.getProduceName());
    }

    @Test
    public void backupIsReadWhenMainFileIsMissingOrDamaged() throws Exception {
        assertTrue(ConfigUtil.getInstance().setDisplay(true));
        // setDisplay wrote both files. With the main one gone, the value seen after the restart
        // can only come from the backup.
        main.delete();
        restart();
        assertTrue(ConfigUtil.getInstance().getDisplay());
        // The main file now exists but cannot be loaded, so the restart below must again fall back
        // to the backup.
        try (FileOutputStream out = new FileOutputStream(main)) {
            out.write("horizontion=\\uZZZZ".getBytes("ISO-8859-1")); // unreadable escape
        }
        restart();
        assertTrue(ConfigUtil.getInstance().getDisplay());
        // the main file has been rewritten from the backup
        back.delete();
        // With the backup deleted, this load can only read the main file, which shows the fallback
        // copied the value back into it.
        CustomProperties reread = new CustomProperties();
        reread.load();
        assertEquals("true", reread.getProperty("horizontion", null));
    }

    @Test
    public void setterReportsFailedSave() {
        // A directory in the place of the main file makes its write fail, so the setter must
        // return false.
        assertTrue(main.mkdirs());
        assertFalse(ConfigUtil.getInstance().setDisplay(true));
    }
}
