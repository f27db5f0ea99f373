/*
 * Drives GuideActivity_HBF from its launcher entry under Robolectric. Setup points ConfigUtil at
 * loopback servers for upload, GNSS, encoder, two currents and two flow meters, then reopens
 * CanBus so its sensor servers connect to them. The test changes the servers' registers and polls
 * with until() until the gauges, line chart, depth label and per-metre grids show the new values.
 * The fields hold the servers and the running flow total that readings() and pump() share.
 * tearDown closes every link, zeroes the settings and deletes the copied piles.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.ui.view.GaugeChart01View;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;
import standin.servers.PileHttpStandIn;

/** The chart guide screen from its launcher entry: two piles, readings from the device stand-in (encoder, currents,
 * flow meters) move its line chart, five gauges and per-metre grids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GuideChartTest {
    /**
     * A GGA sentence with fix quality 4, which NMEA defines as RTK fixed; the GNSS server repeats
     * it so the screen keeps receiving the fix.
     */
    private static final String GGA = "GPGGA,020000.00,3418.5847317,N,10801.1865317,E,4,12,0.8,400.000,M,-25.000,M,1.0,0001";

    /**
     * One loopback server per sensor. Setup gives each port 0 and stores the port it reports in
     * ConfigUtil.
     */
    private final DeviceStandIn gnss = new DeviceStandIn();
    private final DeviceStandIn encoder = new DeviceStandIn();
    private final DeviceStandIn electric = new DeviceStandIn();
    private final DeviceStandIn electric2 = new DeviceStandIn();
    private final DeviceStandIn flow = new DeviceStandIn();
    private final DeviceStandIn flow2 = new DeviceStandIn();
    private PileHttpStandIn http;
    private GuideActivity_HBF screen;
    /**
     * The fractional part of the flow total after 12. readings() writes it and pump() raises it by
     * 0.1 per call, so passing it back into readings() keeps the total from falling back.
     */
    private float flowed = 0.5f;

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
        c.setEncoderType(3); // BDX500: rod height in mm and fix type
        // The start height is 2000 mm; the test later lowers it to 1000 and 500 to drill down.
        height(2000);
        c.setElectricTrans(DeviceTransEnum.TCP);
        c.setElectricSerial("127.0.0.1", electric.listen(0), 0);
        c.setElectricTrans2(DeviceTransEnum.TCP);
        c.setElectricSerial2("127.0.0.1", electric2.listen(0), 0);
        c.setFlowMeterTrans(DeviceTransEnum.TCP);
        c.setFlowMeterIp("127.0.0.1", flow.listen(0), 0);
        c.setFlowMeterTrans2(DeviceTransEnum.TCP);
        c.setFlowMeterIp2("127.0.0.1", flow2.listen(0));
        // Starting registers: 0 A on the left and 0 + 10 = 10 A on the right, with a total of 12.5
        // on both meters.
        readings(0, flowed);
        // Density, water ratio and SumAx are given as strings; tearDown puts each back to "0".
        c.setDensity("1.5");
        c.setWaterRatio("0.5");
        c.setSumAx("2");
        c.setAutoStrategy(true); // auto mode: the pile list button downloads the rig's grid cell
        CanBus.Instance().getSsm().close(); // the bus is open: rebuild the sensor servers from these settings
        CanBus.Instance().open();
    }

    @After
    public void tearDown() throws Exception {
        CanBus.Instance().getSsm().close();
        CanBus.Instance().getStrategy().getDataSource().loadAllData(true, 0, 0); // no piles loaded, as found
        DbComponent.getDatabase().delete("PilePointModel", "PileName IN (?, ?)", new String[]{"1-2-B", "1-1-B"}); // nor the copies
        ConfigUtil c = ConfigUtil.getInstance();
        // Every link goes back to CLOSE so the shared ConfigUtil singleton keeps no links to
        // servers that are about to stop.
        c.setUploadTrans(DeviceTransEnum.CLOSE);
        c.setGnssTrans(DeviceTransEnum.CLOSE);
        c.setEncoderTrans(DeviceTransEnum.CLOSE);
        c.setElectricTrans(DeviceTransEnum.CLOSE);
        c.setElectricTrans2(DeviceTransEnum.CLOSE);
        c.setFlowMeterTrans(DeviceTransEnum.CLOSE);
        c.setFlowMeterTrans2(DeviceTransEnum.CLOSE);
        c.setDensity("0");
        c.setWaterRatio("0");
        c.setSumAx("0");
        c.setAutoStrategy(false);
        // The servers stop only after the sensor servers have been closed above.
        http.stop();
        for (DeviceStandIn d : new DeviceStandIn[]{gnss, encoder, electric, electric2, flow, flow2}) {
            d.close();
        }
    }

    /**
     * Writes the height as two 16-bit words, high word first, followed by 4. For example, 2000
     * gives 0 and 2000, and 70000 would give 1 and 4464 (65536 + 4464).
     */
    private void height(int mm) {
        encoder.setHolding(0, mm >>> 16, mm & 0xFFFF, 4);
    }

    /** Currents in A (right = left + 10) and both flow meters' total (12 and a fraction). */
    private void readings(float amps, float fraction) {
        electric.setHoldingFloat(0, amps);
        electric2.setHoldingFloat(0, amps + 10);
        // Both meters get the same total: the words 0 and 12, then the fraction as a float from
        // index 2. pump() later overwrites only the float.
        flow.setHolding(0, 0, 12).setHoldingFloat(2, fraction);
        flow2.setHolding(0, 0, 12).setHoldingFloat(2, fraction);
    }

    @Test
    public void chartGaugesAndGridsFollowTheReadings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, GuideActivity_HBF.class.getName());
        assertEquals(1, app.getPackageManager().queryIntentActivities(main, 0).size()); // its own launcher entry
        // setup() runs create, start and resume, so the screen is live before any polling starts.
        screen = Robolectric.buildActivity(GuideActivity_HBF.class, main).setup().get();
        until(() -> text(R.id.tv_vertical_guide).endsWith("%")); // an RTK fix reached the screen
        // The update-success toast is awaited by polling rather than by a single idle, since the
        // reply comes back over a socket.
        click(R.id.btn_pilelist_guide);
        until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.ll_strategy_guide_h); // to manual mode
        // Confirms the tip dialog that the strategy click opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog_tip));
        screen.selected(pile("p-002")); // map taps: left 1-2, right 1-1
        // Idling between the two selections lets the first be handled before the second, and their
        // order decides which pile is left and which is right.
        idle();
        screen.selected(pile("p-001"));
        idle();
        click(R.id.btn_reprintpile); // 补打: copies of both piles take their place, each in the grid cell it lies in
        // Queries the copies by the names 1-2-B and 1-1-B, the same names tearDown deletes.
        List<PilePointModel> copies = new PilePointDaoImpl().queryAll(new SqlParam.Builder(PilePointModel.class)
                .selection("PileName IN (?, ?)", new String[]{"1-2-B", "1-1-B"}).build());
        assertEquals(2, copies.size());
        for (PilePointModel copy : copies) {
            // Each copy's Rid column must equal the grid id that combine2Rid computes from its
            // design coordinates, parsed to a long.
            assertEquals(Long.parseLong(CutToRid.combine2Rid(copy.getDesignX(), copy.getDesignY())), (long) copy.getContentValues().getAsLong("Rid"));
        }
        click(R.id.btn_startpiling_guide);
        // The start button's text turns to 停止 once piling runs.
        until(() -> text(R.id.btn_startpiling_guide).equals("停止"));
        until(() -> text(R.id.tv_isUp_guide).startsWith("下钻")); // the start height was read

        height(1000); // 1 m down, currents 35 A and 45 A, both pumps running
        // Passing flowed keeps both totals where pump() left them instead of resetting them to
        // 12.5.
        readings(35, flowed);
        until(() -> !gauge(R.id.chart_view1).startsWith("0.00")); // the speed gauge
        // pump() comes first in the chain and always returns true, so every poll raises both
        // totals by 0.1 before the gauges are checked. The 45 A is 35 + 10 from readings().
        until(() -> pump() && gauge(R.id.chart_view4).equals("35 A") && gauge(R.id.chart_view5).equals("45 A")
                && !gauge(R.id.chart_view2).startsWith("0 ") && !gauge(R.id.chart_view3).startsWith("0 "));
        // The current label has two spaces before its unit.
        assertEquals("35  (A)", text(R.id.tv_electric_guide));
        assertTrue(last(0) > 0 && last(1) > 0); // the spray lines take the gauges' values
        assertEquals(35, last(2), 0.01);
        assertEquals(45, last(3), 0.01);
        // Position 0 of each grid holds the first metre, which the 1 m descent fills.
        assertTrue(!cell(R.id.recyclerview_left, 0).equals("0.0") && !cell(R.id.recyclerview_right, 0).equals("0.0"));
        // Saves a PNG of the screen while piling under target/screens; nothing is asserted on it.
        snapshot();

        height(500); // 1.5 m: the second metre's cells fill
        readings(60, flowed);
        // From 2000 mm down to 500 mm is 1.5 m, so the depth label starts with 1.50, and position
        // 1 of each grid, the second metre, must be non-zero.
        until(() -> pump() && gauge(R.id.chart_view4).equals("60 A") && text(R.id.tv_drillDepth_guide).startsWith("1.50")
                && !cell(R.id.recyclerview_left, 1).equals("0.0") && !cell(R.id.recyclerview_right, 1).equals("0.0"));
        assertEquals(60, last(2), 0.01);
    }

    /** The pumps run on: both flow meters' totals rise a little each call. */
    private boolean pump() {
        // Called inside until() conditions, so the rise happens once per poll.
        flowed += 0.1f;
        flow.setHoldingFloat(2, flowed);
        flow2.setHoldingFloat(2, flowed);
        return true;
    }

    /**
     * Loads a pile by UUID; get(0) throws if the database has no such row.
     */
    private static PilePointModel pile(String uuid) {
        return new PilePointDaoImpl().queryAll(new SqlParam.Builder(PilePointModel.class)
                .selection("UUID = ?", new String[]{uuid}).build()).get(0);
    }

    /** The newest value of a chart line (0 left spray, 1 right spray, 2 left current, 3 right current). */
    private float last(int line) {
        // Indexes 0 to 3 follow the order of the data sets the screen built; getEntryCount() - 1
        // picks the newest entry.
        ILineDataSet set = ((LineChart) screen.findViewById(R.id.demo_linechart)).getLineData().getDataSetByIndex(line);
        return set.getEntryForIndex(set.getEntryCount() - 1).getY();
    }

    /**
     * Reads the gauge's private mValueText field by reflection, so renaming that field breaks this
     * helper. The text includes the unit, as in "35 A".
     */
    private String gauge(int id) throws Exception {
        Field value = GaugeChart01View.class.getDeclaredField("mValueText");
        value.setAccessible(true);
        return (String) value.get(screen.findViewById(id));
    }

    private String cell(int grid, int position) {
        // findViewByPosition returns null for a position that is not laid out, and this helper
        // returns that null instead of throwing.
        View v = ((RecyclerView) screen.findViewById(grid)).getLayoutManager().findViewByPosition(position);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        click(screen.findViewById(id));
    }

    /**
     * performClick runs the listener at once; the idle then runs whatever it posted to the main
     * looper.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until done returns true and fails with "timed out" after 20 s of wall time. Each round
     * advances the main looper by 100 ms of scheduled time and sleeps 50 ms of real time so socket
     * threads can deliver data. The condition is checked first, so one that already holds returns
     * without idling.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void snapshot() throws Exception {
        View decor = screen.getWindow().getDecorView();
        // The decor view is sized by the screen qualifiers: 1024 by 600 dp at mdpi, where 1 dp is
        // 1 px. Drawing real pixels needs the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs creates the folder when it is missing, and the PNG is overwritten on each run.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/GuideActivity_HBF-piling.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
