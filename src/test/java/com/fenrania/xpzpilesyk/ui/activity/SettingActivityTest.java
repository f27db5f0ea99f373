/*
 * Checks SettingActivity against a temporary base database that holds one logged-in user. The menu
 * must list eight items and its first item must start AngleDeviceActivity. Confirming logout must
 * start SplashScreenActivity with RESTART set to 1, finish the screen and clear the user name.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.ui.activity.device.AngleDeviceActivity;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The settings screen: its menu opens the device screens, and the login page logs out to the splash. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void menuOpensDeviceScreenAndLogoutRestartsAtSplash() throws Exception {
        // The user row with State 1 is inserted before SysOperator.load(), so the screen shows
        // that row's user name.
        BaseDbComponent db = new BaseDbComponent("DB_BASE", new File(tmp.getRoot(), "base.db").getPath(), null);
        DbComponent.getDatabase().execSQL("INSERT INTO SysModel(RandomCode,UserName,LoginTime,State) VALUES(?,?,?,?)",
                new Object[]{"r1", "张三", 1700000000000L, 1});
        SysOperator.load();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView menu = (ListView) screen.findViewById(R.id.lv_menu_setting);
        assertEquals(8, menu.getCount());
        assertEquals("登录信息", menu.getItemAtPosition(7));
        assertEquals("张三", ((TextView) screen.findViewById(R.id.userName_cfg)).getText().toString());

        // Clicking position 0 starts the angle device screen; getNextStartedActivity reads that
        // start from the shadow without running the new screen.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(AngleDeviceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.btn_loginExit_fragment_cfgLogin).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.btn_confirm_dialog_tip).performClick();
        Intent next = null;
        // The restart may come later than the click, so this polls for up to 5 s, advancing the
        // looper 100 ms and sleeping 50 ms per round until a started activity appears.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("RESTART", 0));
        assertTrue(screen.isFinishing());
        assertNull(SysOperator.getUserName());
        db.close();
    }
}
