/*
 * Checks how BaseApp follows the front activity and applies night mode. The first test starts two
 * SplashScreenActivity instances, the second with a RESTART extra. It then ends the front one
 * through ActivityManager and checks that BaseApp.activity moves to the screen behind once that
 * screen resumes. The second test switches BaseApp.updateNightMode both ways and reads a colour
 * resource from a screen created before the switch.
 */
package com.fenrania.xpzpilesyk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void restartAfterLogoutTracksFrontAndEnds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        // The RESTART extra makes the splash show its restart text, which the assertion below
        // compares with the splash_restart string.
        intent.putExtra("RESTART", 1);
        ActivityController<SplashScreenActivity> first = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ActivityController<SplashScreenActivity> second = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        // Runs work posted to the main looper so anything the splash posts after setup has
        // happened before its views are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SplashScreenActivity splash = second.get();

        TextView state = splash.findViewById(R.id.tv_state_splash);
        assertEquals(splash.getString(R.string.splash_restart), state.getText().toString());
        // The last screen to resume is the one BaseApp holds as front; the application context is
        // held beside it.
        assertSame(splash, BaseApp.activity);
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.mContext);

        // Ending the front screen finishes it; once destroyed, the one behind it comes back to the front.
        ActivityManager.getInstance().endActivity(splash);
        assertTrue(splash.isFinishing());
        // The front reference is checked only after the full pause, stop and destroy sequence, not
        // just after finishing.
        second.pause().stop().destroy();
        assertNotSame(splash, BaseApp.activity);
        // The first screen is already resumed, so it is paused to make resume run again and report
        // it as front.
        first.pause().resume();
        assertSame(first.get(), BaseApp.activity);
    }

    @Test
    public void nightModeReachesFrontActivityResources() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Colour read in day mode, kept to compare with both switches.
        int day = splash.getResources().getColor(R.color.title_bg, null);

        BaseApp.updateNightMode(true);
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                splash.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Passes only if title_bg has a distinct night value that reaches resources of an activity
        // created before the switch.
        assertTrue(day != splash.getResources().getColor(R.color.title_bg, null));

        BaseApp.updateNightMode(false);
        // Switching back must restore the exact day value, not merely a different one.
        assertEquals(day, splash.getResources().getColor(R.color.title_bg, null));
    }
}
