package com.fenrania.xpzpilesyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: launches each LAUNCHER activity of the manifest, drives the main looper, follows
 * every activity the screens start, and writes a PNG of each screen under target/screens/.
 * Run: mvn -q -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppStartTest {

    private static final File SCREENS = new File("target/screens");
    private static final long WAIT_MS = 5000;

    @Test
    public void startReachesGuideScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        List<Activity> screens = new ArrayList<>();
        // every launcher entry (the splash, which goes on to the guide screen, and the chart guide screen)
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            Intent intent = new Intent(main).setClassName(app, entry.activityInfo.name);
            while (intent != null && screens.size() < 10) {
                Activity activity = launch(intent);
                screens.add(activity);
                names.add(activity.getClass().getSimpleName());
                File png = snapshot(activity, screens.size());
                System.out.println("screen " + screens.size() + ": " + names.get(names.size() - 1) + " -> " + png);
                intent = nextStarted(app);
            }
        }

        int splashAt = names.indexOf("SplashScreenActivity");
        Activity splash = screens.get(splashAt);
        assertEquals(View.GONE, splash.findViewById(R.id.rl_title).getVisibility());
        TextView name = splash.findViewById(R.id.tv_name_splash);
        assertEquals("桩机引导", name.getText().toString());
        assertTrue(new File(SCREENS, (splashAt + 1) + "-SplashScreenActivity.png").length() > 0);
        // the splash goes on to the guide screen; the chart guide screen has an entry of its own
        assertEquals("GuideActivity_H", names.get(splashAt + 1));
        assertTrue(names.contains("GuideActivity_HBF"));
        for (Activity guide : screens.subList(splashAt + 1, screens.size())) {
            Button start = guide.findViewById(R.id.btn_startpiling_guide);
            assertEquals("开始", start.getText().toString());
            assertTrue(start.isShown());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drives the main looper (and the background tasks feeding it) until a screen starts another one. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static File snapshot(Activity activity, int index) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File png = new File(SCREENS, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
