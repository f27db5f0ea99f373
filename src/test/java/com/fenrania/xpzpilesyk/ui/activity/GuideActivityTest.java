/*
 * Runs the app from SplashScreenActivity to the guide screen under Robolectric at a 1024x600
 * landscape qualifier. The HTTP pile server, GNSS and encoder devices, MQTT broker and printer it
 * talks to are all served on local ports. The @Before method points ConfigUtil at those ports,
 * reopens the CAN bus so its sensor servers take up the settings, and seeds the SysModel row that
 * SysOperator loads. @After sets every link back to CLOSE and resets the settings the tests
 * change. Tests move the rig by rewriting the repeated GGA sentence and lower it through the
 * encoder's height, then use until to wait for screens, toasts, dialogs and database rows.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.util.PrinterUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;
import standin.printer.PrinterStandIn;
import standin.servers.MqttBrokerStandIn;
import standin.servers.PileHttpStandIn;

/** The guide screen reached from the app's start, piles from the HTTP stand-in, the rig from the device stand-in,
 * uploads to the MQTT broker stand-in, receipts to the printer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GuideActivityTest {
    // RTK fixed at north 3798020.2, east 501820.3: 3.3 m south and 0.2 m west of pile 2-1 (p-003)
    private static final String GGA = "GPGGA,020000.00,3418.5847317,N,10801.1865317,E,4,12,0.8,400.000,M,-25.000,M,1.0,0001";

    /**
     * repeatNmea is given this array itself, so moveTo replacing its only element changes the fix
     * without restarting the feed.
     */
    private final String[] rig = {GGA}; // the fix that the GNSS stand-in repeats
    private final DeviceStandIn gnss = new DeviceStandIn();
    private final DeviceStandIn encoder = new DeviceStandIn();
    private final MqttBrokerStandIn broker = new MqttBrokerStandIn();
    private PileHttpStandIn http;
    private PrinterStandIn printer;
    private Activity screen;

    @Before
    public void standIns() throws Exception {
        ConfigUtil c = ConfigUtil.getInstance();
        // Serves piles from its default data file; start(0) binds a free port and returns it for
        // the upload settings.
        http = new PileHttpStandIn(new File(PileHttpStandIn.DEFAULT_DATA));
        c.setUploadTrans(DeviceTransEnum.TCP);
        c.setUploadSerial("127.0.0.1", http.start(0));
        c.setGnssTrans(DeviceTransEnum.TCP);
        c.setGnssSerial("127.0.0.1", gnss.listen(0), 0);
        c.setEncoderTrans(DeviceTransEnum.TCP);
        c.setEncoderSerial("127.0.0.1", encoder.listen(0), 0);
        c.setEncoderType(3); // BDX500: rod height in mm and fix type
        // The rod starts at 2000 mm; later heights are read against it, so 1000 mm is 1 m down.
        height(2000);
        // Keeps sending the current fix so the screen receives positions continuously.
        gnss.repeatNmea(200, rig);
        c.setIotTrans(DeviceTransEnum.MQTT2);
        c.setIotAddress("127.0.0.1");
        c.setIotPort(String.valueOf(broker.start(0)));
        c.setIotProductId("P1");
        c.setIotDeviceName("rig");
        printer = new PrinterStandIn(0);
        // The printer port goes straight into the raw config properties under PrinterUtil's key.
        c.config.setProperty(PrinterUtil.PRINTER_PORT, String.valueOf(printer.getPort()));
        CanBus.Instance().getSsm().close(); // the bus is open: rebuild the sensor servers from these settings
        CanBus.Instance().open();
        // the rig's terminal and machine (the database is shared with earlier tests)
        DbComponent.getDatabase().execSQL("DELETE FROM SysModel");
        // Terminal and machine id 1; SysOperator.load reads this row, so the insert must come
        // first.
        DbComponent.getDatabase().execSQL("INSERT INTO SysModel(RandomCode,TerminalId,MachineId) VALUES(?,?,?)", new Object[]{"t", "1", "1"});
        SysOperator.load();
    }

    @After
    public void tearDown() throws Exception {
        // The SSM node is closed before the links are reset and the local servers shut down.
        CanBus.Instance().getSsm().close();
        ConfigUtil c = ConfigUtil.getInstance();
        c.setUploadTrans(DeviceTransEnum.CLOSE);
        c.setGnssTrans(DeviceTransEnum.CLOSE);
        c.setEncoderTrans(DeviceTransEnum.CLOSE);
        c.setIotTrans(DeviceTransEnum.CLOSE);
        // ConfigUtil is a single instance, so settings a test changed would otherwise carry into
        // the next test.
        c.setAutoStrategy(false);
        c.setSumAx("0");
        c.setDisplay(false);
        http.stop();
        gnss.close();
        encoder.close();
        broker.stop();
        printer.close();
    }

    /** The rig's RTK fix moves to the latitude and longitude (NMEA ddmm.mmmmmmm). */
    private void moveTo(String lat, String lon) {
        // Only the coordinates change; fix quality 4 and the rest of the sentence stay as in GGA.
        rig[0] = "GPGGA,020000.00," + lat + ",N," + lon + ",E,4,12,0.8,400.000,M,-25.000,M,1.0,0001";
    }

    private void height(int mm) {
        // Splits the height into high and low 16-bit words at holding register 0: 2000 gives 0 and
        // 2000, and 70000 would give 1 and 4464.
        encoder.setHolding(0, mm >>> 16, mm & 0xFFFF, 4);
    }

    /** The splash (the app's launcher entry) and the screen it starts. */
    private void startApp() throws Exception {
        // setup brings the splash to resumed; it then starts the next screen by intent, which
        // next() polls for.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        screen = next();
    }

    private static Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        // Polls the application's queue of started activities; the one-element array lets the
        // lambda hand the intent out.
        until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Builds whatever class the intent names, so the test follows the app's own choice of
        // screen.
        Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /**
     * Waits up to 20 s and fails with "timed out" after that. Each round advances the main looper
     * by 100 ms of virtual time and sleeps 50 ms of real time, so looper-posted work and socket
     * threads both progress.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInDialog(int id) {
        // Acts on the most recently shown dialog, so it must be called while the intended dialog
        // is the latest.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Loads rows of one of three models by UUID; any class besides PilePointModel and ResultModel
     * is queried as PilingProcessModel.
     */
    private static <T> List<T> rows(Class<T> model, String uuid) {
        SqlParam byUuid = new SqlParam.Builder(model).selection("UUID = ?", new String[]{uuid}).build();
        return (List<T>) (model == PilePointModel.class ? new PilePointDaoImpl().queryAll(byUuid)
                : model == ResultModel.class ? new ResultDaoImpl().queryAll(byUuid) : new PilingProcessDaoImpl().queryAll(byUuid));
    }

    @Test
    public void pileListPickStartFinishAndMenu() throws Exception {
        ConfigUtil.getInstance().setAutoStrategy(true); // auto mode: the pile list button downloads the rig's grid cell
        startApp();
        assertTrue(screen instanceof GuideActivity_H);
        until(() -> text(R.id.tv_vertical_guide).length() > 0); // an RTK fix reached the screen
        click(R.id.btn_pilelist_guide);
        // The download completes off the main thread; its success toast is the signal to go on.
        until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.ll_strategy_guide_h); // to manual mode: the pile list button lists the loaded piles
        // Confirming the tip dialog commits the switch to manual mode.
        clickInDialog(R.id.btn_confirm_dialog_tip);
        click(R.id.btn_pilelist_guide);
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_pilelist) != null);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView piles = list.findViewById(R.id.lv_pilelist);
        assertEquals(4, piles.getCount()); // 一区 1-1, 1-2, 2-1 and 二区 1-1 lie in the rig's cell
        ((EditText) list.findViewById(R.id.et_row_pilelist)).setText("1");
        clickInDialog(R.id.btn_rowcol_pilelist);
        // Filtering by row 1 drops 2-1 and leaves three rows.
        assertEquals(3, piles.getCount());
        ((EditText) list.findViewById(R.id.et_name_pilelist)).setText("2-1");
        clickInDialog(R.id.btn_name_pilelist);
        assertEquals(1, piles.getCount());
        // With only one row left, position 0 picks 2-1; the guide then shows that pile and its
        // offsets from the rig.
        piles.performItemClick(null, 0, 0);
        until(() -> text(R.id.tv_pilename_guide).equals("桩点：2-1") && text(R.id.tv_front_guide).length() > 0);
        // The fix is 0.2 m west and 3.3 m south of 2-1, so the pile lies 20cm to the right and
        // 330cm ahead.
        assertEquals("右➡  20cm", text(R.id.tv_left_guide));
        assertEquals("前⬆  330cm", text(R.id.tv_front_guide));

        click(R.id.btn_startpiling_guide);
        // The start button's label turns into the finish text once piling has begun.
        until(() -> text(R.id.btn_startpiling_guide).equals("结束"));
        // single mode: the pile's actual position is the rig's, not zeros
        assertEquals(3798020.2, rows(PilePointModel.class, "p-003").get(0).getInfactX(), 0.001);
        until(() -> !rows(PilingProcessModel.class, "p-003").isEmpty());
        // the process offset is taken from the hole, not the absolute coordinate
        assertEquals(0, rows(PilingProcessModel.class, "p-003").get(0).getOffsetX(), 0.5);
        height(1000); // 1 m down
        // 2000 mm to 1000 mm reads as 1 m of depth; > 0.99 allows for rounding.
        until(() -> rows(PilingProcessModel.class, "p-003").stream().anyMatch(r -> r.getDrillingDepth() > 0.99));

        click(R.id.btn_startpiling_guide);
        until(() -> text(R.id.btn_startpiling_guide).equals("开始"));
        // After finishing, the pile has a result with depth near 1 m and an actualloc whose part
        // before the λ separator is the rig's north.
        ResultModel result = rows(ResultModel.class, "p-003").get(0);
        assertEquals(1.0, result.getPileDepth(), 0.05);
        assertEquals(3798020.2, Double.parseDouble(result.getActualloc().split("λ")[0]), 0.001);

        click(R.id.btn_pilelist_guide); // default settings (one axis): the next pile starts in single mode too
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_pilelist) != null);
        piles = ShadowDialog.getLatestDialog().findViewById(R.id.lv_pilelist);
        // The label carries the design north 3798030.50, which tells 二区 1-1 apart from 一区 1-1.
        piles.performItemClick(null, item(piles, "1-1    第1排 第1列    X:3798030.50"), 0); // 二区 1-1 (p-101)
        until(() -> text(R.id.tv_pilename_guide).equals("桩点：1-1"));
        click(R.id.btn_startpiling_guide);
        until(() -> text(R.id.btn_startpiling_guide).equals("结束"));
        until(() -> !rows(PilingProcessModel.class, "p-101").isEmpty());
        click(R.id.btn_startpiling_guide);
        until(() -> text(R.id.btn_startpiling_guide).equals("开始"));
        // Finishing another pile adds exactly one result of its own.
        assertEquals(1, rows(ResultModel.class, "p-101").size());

        // menu moves screen on to whatever next() starts, so the guide is kept here to reopen the
        // menu from it each time.
        Activity guide = screen;
        menu(guide, R.id.btn_result_menu);
        assertTrue(text(R.id.tv_head_list).startsWith("共 "));
        item("2-1    桩长：1.00 m"); // the finished pile's result row
        menu(guide, R.id.btn_import_menu);
        ((ListView) screen.findViewById(R.id.lv_list)).performItemClick(null, item("二区"), 0); // the current zone
        // Picking the zone in the import list makes its id the current site interval.
        assertEquals("SZ-002", SysOperator.getSiteIntervalId());
        menu(guide, R.id.btn_project_menu);
        ListView project = screen.findViewById(R.id.lv_list);
        // Row 5 of the project list names the current zone.
        assertEquals("当前桩区：二区", project.getItemAtPosition(5));
    }

    /** Position of the first row of the screen's list that starts with the text. */
    private int item(String start) {
        return item(screen.findViewById(R.id.lv_list), start);
    }

    /**
     * Scans rows in order, collecting them so that a miss fails with the whole list in the
     * message.
     */
    private static int item(ListView list, String start) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i));
            if (items.get(i).toString().startsWith(start)) {
                return i;
            }
        }
        throw new AssertionError(start + " not in " + items);
    }

    /**
     * Opens the guide's menu, clicks an entry in the menu dialog and follows to the screen it
     * starts.
     */
    private void menu(Activity guide, int entry) throws Exception {
        screen = guide;
        click(R.id.btn_menu_guide);
        clickInDialog(entry);
        screen = next();
    }

    @Test
    public void doubleChoiceRefusesStartWithoutRightPileAndStaysOpen() throws Exception {
        // An axis count of 2 makes double mode available.
        ConfigUtil.getInstance().setSumAx("2");
        startApp();
        GuideActivity_H guide = (GuideActivity_H) screen;
        click(R.id.mbtnpileone);
        clickInDialog(R.id.btn_confirm_dialog_tip); // 单打模式
        click(R.id.mbtnpileone);
        clickInDialog(R.id.btn_cancel_dialog_tip); // 双打模式
        assertEquals("当前双打", text(R.id.mbtnpileone));
        // selected is the map-tap entry point; with one pile it fills only the left slot.
        guide.selected(pile("A")); // a map tap: a left pile only
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_startpiling_guide);
        // Starting in double mode with no right pile is refused with a toast.
        until(() -> "请点击切换单打模式".equals(ShadowToast.getTextOfLatestToast()));
        guide.selected(pile("B")); // taken: the refused start left the screen unlocked
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("桩点：B", text(R.id.tv_pilename_guide_right));
    }

    /**
     * A bare pile with only UUID and name, never written to the database.
     */
    private static PilePointModel pile(String name) {
        PilePointModel pile = new PilePointModel();
        pile.setUUID(name);
        pile.setPileName(name);
        return pile;
    }

    @Test
    public void twoPileFinishMarksBothPilesUploadsAndPrints() throws Exception {
        ConfigUtil.getInstance().setSumAx("2");
        ConfigUtil.getInstance().setAutoStrategy(true);
        startApp();
        GuideActivity_H guide = (GuideActivity_H) screen;
        until(() -> text(R.id.tv_vertical_guide).length() > 0);
        click(R.id.btn_pilelist_guide); // downloads the rig's grid cell
        until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.ll_strategy_guide_h); // to manual mode
        clickInDialog(R.id.btn_confirm_dialog_tip);
        // In double mode, successive selections fill the left slot and then the right.
        guide.selected(rows(PilePointModel.class, "p-001").get(0)); // map taps: left 1-1, right 1-2
        guide.selected(rows(PilePointModel.class, "p-002").get(0));
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_startpiling_guide);
        until(() -> text(R.id.btn_startpiling_guide).equals("结束"));
        until(() -> !rows(PilingProcessModel.class, "p-002").isEmpty()); // the start height was read
        // 2000 mm to 500 mm, so 1.5 m down; > 1.4 allows for rounding.
        height(500); // 1.5 m down
        until(() -> rows(PilingProcessModel.class, "p-002").stream().anyMatch(r -> r.getDrillingDepth() > 1.4));
        click(R.id.btn_startpiling_guide);
        until(() -> text(R.id.btn_startpiling_guide).equals("开始"));

        for (String uuid : new String[]{"p-001", "p-002"}) {
            // A single finish marks both piles as finished.
            assertEquals(uuid, 1, rows(PilePointModel.class, uuid).get(0).getIsFinish());
        }
        Set<String> uploads = new HashSet<>(); // "topic's last part uuid" of each message at the broker
        until(() -> {
            // Takes messages until next returns null, then checks what has arrived.
            for (MqttBrokerStandIn.Arrived m; (m = broker.next(0)) != null; ) {
                JsonObject json = new Gson().fromJson(new String(m.payload, StandardCharsets.UTF_8), JsonObject.class);
                // The topic /P1/rig/user/result becomes "result", joined with the payload's uuid,
                // for example "result p-001".
                uploads.add(m.topic.replace("/P1/rig/user/", "") + " " + json.get("uuid").getAsString());
            }
            return uploads.containsAll(Arrays.asList("result p-001", "result p-002"));
        });
        // Checked only after both results arrived; the process messages must have arrived by then
        // too.
        assertTrue(uploads.toString(), uploads.containsAll(Arrays.asList("piling p-001", "piling p-002")));
        // Waits for the printed receipt, which must name 1-1 as the left pile and 1-2 as the
        // right.
        String receipt = PrinterStandIn.text(printer.awaitReceipt(10000));
        assertTrue(receipt, receipt.contains("左桩：1-1\n") && receipt.contains("右桩：1-2\n"));
    }

    @Test
    public void screenSwitchRestartsTheAppInTheNamedOrientation() throws Exception {
        startApp();
        // The guide starts in portrait before any switch.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        AlarmManager alarm = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (int named : new int[]{ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}) {
            click(R.id.btn_screen_guide); // "是否切换为横屏" then "是否切换为竖屏"
            // Confirming throws IllegalStateException; the test passes it to the default handler
            // by hand, and fail() catches a confirm that does not throw. The handler must kill the
            // process and schedule an alarm whose intent relaunches GuideActivity_H.
            try {
                clickInDialog(R.id.btn_confirm_dialog_tip);
                fail();
            } catch (IllegalStateException restart) { // on the device it reaches the default handler
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), restart);
            }
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            // The pending intent of the next scheduled alarm holds the relaunch intent.
            Intent relaunch = shadowOf(shadowOf(alarm).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(GuideActivity_H.class.getName(), relaunch.getComponent().getClassName());
            // The relaunched screen must come up in the orientation just chosen; the second pass
            // switches back to portrait.
            screen = Robolectric.buildActivity(GuideActivity_H.class, relaunch).setup().get();
            assertEquals(named, screen.getRequestedOrientation());
        }
    }

    @Test
    public void autoModeFinishesEachDrilledPileItLeavesResetsAnUndrilledOneAndKeepsTheSignedOne() throws Exception {
        ConfigUtil.getInstance().setAutoStrategy(true);
        pile("A", 3797983.5, 501880.5, 0); // in the grid cell south of the piles of piles.json
        pile("S", 3797980.5, 501880.5, 2); // signed
        pile("B", 3797980.5, 501883.5, 0);
        moveTo("3418.5621701", "10801.2257665"); // 2 m south of S
        startApp();
        until(() -> text(R.id.tv_vertical_guide).length() > 0);
        click(R.id.btn_pilelist_guide); // downloads the rig's grid cell (none served) and loads its piles
        until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        moveTo("3418.5648745", "10801.2257672"); // onto A: it opens
        // Standing on A opens it, and its first process row appears.
        until(() -> !rows(PilingProcessModel.class, "A").isEmpty());
        until(() -> { // 模拟下钻 past 1 m
            // button3 lowers the simulated drill one step per press until the shown depth passes
            // 1.5 m.
            click(R.id.button3);
            return depthShown() > 1.5;
        });
        until(() -> rows(PilingProcessModel.class, "A").stream().anyMatch(r -> r.getOffsetZ() > 1.5));
        moveTo("3418.5637928", "10801.2258321"); // 2 m on, 1 m from S: A closes
        // Leaving a drilled pile in auto mode finishes it.
        until(() -> rows(PilePointModel.class, "A").get(0).getIsFinish() == 1);
        moveTo("3418.5632515", "10801.2277223"); // onto B
        until(() -> !rows(PilingProcessModel.class, "B").isEmpty());
        moveTo("3418.5621698", "10801.2277220"); // 2 m south of B: B closes undrilled
        until(() -> rows(PilePointModel.class, "B").get(0).getIsFirst() == 0); // reset, not finished
        assertEquals(0, rows(PilePointModel.class, "B").get(0).getIsFinish());
        // Each closed pile got exactly one result, the undrilled B as well.
        assertEquals(1, rows(ResultModel.class, "A").size());
        assertEquals(1, rows(ResultModel.class, "B").size());
        PilePointModel signed = rows(PilePointModel.class, "S").get(0);
        // S, passed within 1 m, keeps its signed IsFirst of 2, stays unfinished and gets no
        // result.
        assertEquals(2, signed.getIsFirst());
        assertEquals(0, signed.getIsFinish());
        assertTrue(rows(ResultModel.class, "S").isEmpty());
    }

    /** A pile put into the database as a download does, in the grid cell of its position. */
    private static PilePointModel pile(String uuid, double north, double east, int isFirst) {
        // Writes the row with Rid from CutToRid for the position's grid cell, so a query by the
        // rig's cell finds it; CONFLICT_REPLACE lets a UUID be inserted again.
        ContentValues cv = new ContentValues();
        cv.put("UUID", uuid);
        cv.put("PileName", uuid);
        cv.put("DesignX", north);
        cv.put("DesignY", east);
        cv.put("IsFirst", isFirst);
        cv.put("PileDiameter", 500);
        cv.put("Rid", Long.parseLong(CutToRid.combine2Rid(north, east)));
        DbComponent.getDatabase().insertWithOnConflict("PilePointModel", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        return rows(PilePointModel.class, uuid).get(0);
    }

    @Test
    public void simulationButtonsMoveTheDepthWhileWorking() throws Exception {
        startApp();
        until(() -> text(R.id.tv_vertical_guide).length() > 0);
        click(R.id.button3); // before any pile is started: nothing to move
        ((GuideActivity_H) screen).selected(pile("D", 3797960.5, 501880.5, 0)); // a map tap
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_startpiling_guide);
        until(() -> !rows(PilingProcessModel.class, "D").isEmpty()); // working, the rig's position known
        until(() -> { // 模拟下钻
            click(R.id.button3);
            return depthShown() > 0.6;
        });
        // The recorded depth must follow the shown one before the drill is raised.
        until(() -> rows(PilingProcessModel.class, "D").stream().anyMatch(r -> r.getOffsetZ() > 0.6));
        until(() -> { // 模拟提钻
            click(R.id.button4);
            return depthShown() < 0.2;
        });
        until(() -> { // the newest record follows
            List<PilingProcessModel> records = rows(PilingProcessModel.class, "D");
            return records.get(records.size() - 1).getOffsetZ() < 0.2;
        });
        until(() -> { // past the design length (none set here) the stirring time counts, read by read
            List<PilingProcessModel> records = rows(PilingProcessModel.class, "D");
            return records.get(records.size() - 1).getStirringTime() > 1;
        });
    }

    private float depthShown() {
        // Parses the drop height label after removing its "(m)" unit, for example "0.65(m)" gives
        // 0.65.
        return Float.parseFloat(text(R.id.tv_dropHeight_guide).replace("(m)", "").trim());
    }
}
