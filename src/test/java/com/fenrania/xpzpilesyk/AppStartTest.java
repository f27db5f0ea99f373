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

import com.fenrania.xpzpilesyk.util.PrinterUtil;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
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
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;
import standin.printer.PrinterStandIn;
import standin.servers.MqttBrokerStandIn;
import standin.servers.PileHttpStandIn;

/**
 * The app's start: with the stand-ins running (device: GNSS and encoder and current; HTTP piles;
 * MQTT broker; printer) and the settings pointing at them on 127.0.0.1, launches each LAUNCHER
 * activity of the manifest, drives the main looper, follows every activity the screens start, and
 * writes a PNG of each screen under target/screens/. On a guide screen it waits for the rig's RTK
 * fix and presses 桩列表, which in auto mode downloads the piles of the rig's grid cell.
 * Run: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppStartTest {

    private static final File SCREENS = new File("target/screens");
    private static final long WAIT_MS = 5000;
    // RTK fixed at north 3798020.2, east 501820.3: 0.3 m south and 0.2 m west of pile 1-1 (p-001) of piles.json
    private static final String GGA = "GPGGA,020000.00,3418.5847317,N,10801.1865317,E,4,12,0.8,400.000,M,-25.000,M,1.0,0001";

    private final DeviceStandIn gnss = new DeviceStandIn();
    private final DeviceStandIn encoder = new DeviceStandIn();
    private final DeviceStandIn electric = new DeviceStandIn();
    private final MqttBrokerStandIn broker = new MqttBrokerStandIn();
    private PileHttpStandIn http;
    private PrinterStandIn printer;

    @Before
    public void standIns() throws Exception {
        ConfigUtil c = ConfigUtil.getInstance();
        http = new PileHttpStandIn(new File(PileHttpStandIn.DEFAULT_DATA));
        c.setUploadTrans(DeviceTransEnum.TCP);
        c.setUploadSerial("127.0.0.1", http.start(0));
        c.setGnssTrans(DeviceTransEnum.TCP);
        c.setGnssSerial("127.0.0.1", gnss.listen(0), 0);
        gnss.repeatNmea(200, GGA);
        c.setEncoderTrans(DeviceTransEnum.TCP);
        c.setEncoderSerial("127.0.0.1", encoder.listen(0), 0);
        c.setEncoderType(3); // BDX500: rod height 2000 mm, RTK fixed
        encoder.setHolding(0, 0, 2000, 4);
        c.setElectricTrans(DeviceTransEnum.TCP);
        c.setElectricSerial("127.0.0.1", electric.listen(0), 0);
        electric.setHoldingFloat(0, 35.5f); // 35.5 A
        int mqtt = broker.start(0);
        c.setIotTrans(DeviceTransEnum.MQTT2);
        c.setIotAddress("127.0.0.1");
        c.setIotPort(String.valueOf(mqtt));
        c.setIotProductId("P1");
        c.setIotDeviceName("rig1");
        c.setSwIotTrans(DeviceTransEnum.MQTT2);
        c.setSwIotSerial("127.0.0.1", mqtt);
        c.setSwIotNum("1");
        c.setSwIotClientId("rig1");
        printer = new PrinterStandIn(0);
        c.config.setProperty(PrinterUtil.PRINTER_PORT, String.valueOf(printer.getPort()));
        c.setAutoStrategy(true); // auto mode: 桩列表 downloads the rig's cell, the nearest pile is chosen
        CanBus.Instance().getSsm().close(); // BaseApp opened the bus: rebuild the servers from these settings
        CanBus.Instance().open();
    }

    @After
    public void tearDown() throws Exception {
        CanBus.Instance().getSsm().close();
        ConfigUtil c = ConfigUtil.getInstance();
        c.setUploadTrans(DeviceTransEnum.CLOSE);
        c.setGnssTrans(DeviceTransEnum.CLOSE);
        c.setEncoderTrans(DeviceTransEnum.CLOSE);
        c.setElectricTrans(DeviceTransEnum.CLOSE);
        c.setIotTrans(DeviceTransEnum.CLOSE);
        c.setSwIotTrans(DeviceTransEnum.CLOSE);
        c.config.setProperty(PrinterUtil.PRINTER_PORT, null);
        c.setAutoStrategy(false);
        http.stop();
        broker.stop();
        printer.close();
        gnss.close();
        encoder.close();
        electric.close();
    }

    @Test
    public void startReachesGuideScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        List<Activity> screens = new ArrayList<>();
        Activity downloaded = null;
        // every launcher entry (the splash, which goes on to the guide screen, and the chart guide screen)
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            Intent intent = new Intent(main).setClassName(app, entry.activityInfo.name);
            while (intent != null && screens.size() < 10) {
                Activity activity = launch(intent);
                if (activity.findViewById(R.id.btn_pilelist_guide) != null) {
                    until(() -> text(activity, R.id.tv_vertical_guide).length() > 0); // the rig's RTK fix
                    if (piles().isEmpty()) {
                        activity.findViewById(R.id.btn_pilelist_guide).performClick();
                        until(() -> text(activity, R.id.tv_front_guide).length() > 0); // piles in, one chosen
                        downloaded = activity;
                    }
                }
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
            assertEquals("标记", start.getText().toString()); // auto mode starts at marking
            assertTrue(start.isShown());
            assertTrue(text(guide, R.id.tv_vertical_guide).endsWith("%"));
        }
        // the rig's grid cell from the HTTP stand-in (一区 1-1, 1-2, 2-1 and 二区 1-1); the nearest pile chosen
        assertEquals(4, piles().size());
        assertEquals("桩点：1-1", text(downloaded, R.id.tv_pilename_guide));
        assertEquals("前⬆  30cm", text(downloaded, R.id.tv_front_guide));
    }

    private static List<PilePointModel> piles() {
        return CanBus.Instance().getStrategy().getDataSource().getPilesInZone();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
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
