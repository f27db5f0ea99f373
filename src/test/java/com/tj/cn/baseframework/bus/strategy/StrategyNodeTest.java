/*
 * Drives the strategy node end to end. A DeviceStandIn serves TCP on a free loopback port, a
 * BoardServer reaches it there and is bound to the mould, and each position sent as NMEA comes
 * back as a track event to an observer registered under the key "t". setUp keeps the first track
 * as the rig's base, inserts three piles around it in one grid cell and loads that cell. The tests
 * switch between auto and manual choice and read the order of the events the observer collected.
 * tearDown undoes the bindings and resets sumAx.
 */
package com.tj.cn.baseframework.bus.strategy;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.device.DeviceStandIn;

/** Auto and manual pile choice on the bus, the rig driven by the stand-in's NMEA. */
@RunWith(RobolectricTestRunner.class)
public class StrategyNodeTest {
    /**
     * NMEA latitudes are degrees and minutes: 34°30' is 34.5°, and SOUTH_2M is 0.00108' less,
     * which at 1852 m per minute of latitude is about 2.0 m south.
     */
    private static final String AT_BASE = "3430.0000000", SOUTH_2M = "3429.9989200";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final DeviceStandIn gnss = new DeviceStandIn();
    /**
     * Filled by the observer callbacks and drained only by expect, which keeps what it drained in
     * arrival order.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Written in the observer callback and read by the test thread after expect returns, hence
     * volatile.
     */
    private volatile MouldTrack last;
    private BaseDbComponent db;
    private BoardServer board;
    private MouldComponent mould;
    private StrategyNode strategy;

    @Before
    public void setUp() throws Exception {
        db = new BaseDbComponent("DB_BASE", new File(tmp.getRoot(), "base.db").getPath(), null);
        CanBus bus = CanBus.Instance();
        bus.getMould().open(); // announces MOULD: STRATEGY binds to the mould component
        mould = bus.getMould().getMould();
        // listen(0) binds any free port and returns it, so the board connects to the device as a
        // TCP client, and sendNmea writes on that connection.
        board = new BoardServer("SSM_BOARD", new ConnectionParam("127.0.0.1", gnss.listen(0)), DeviceTransEnum.TCP);
        mould.bindBoard(board);
        strategy = bus.getStrategy();
        strategy.getStrategy().bindObserver("t", new StrategyObserve() {
            public void isHaveWorking(MouldTrack track) {
                last = track;
                events.add("track");
            }

            public void selected(PilePointModel entity) {
            }

            public void selected(PilePointModel left, PilePointModel right) {
                events.add("selected " + name(left) + "," + name(right));
            }

            public boolean openWork(PilePointModel left, PilePointModel right) {
                return events.add("open " + name(left) + "," + name(right));
            }

            public boolean closeWork(PilePointModel left, PilePointModel right) {
                return events.add("close " + name(left) + "," + name(right));
            }

            public void rotaryCar(double angle) {
            }

            public void working(PilingProcessModel model, int number) {
            }
        });
        // Waits for the first fixed position, so the piles below can be placed relative to where
        // the rig reports itself.
        expect(AT_BASE, "track");
        MouldTrack base = last;
        // A 0.1 m north of the rig, C nearer but finished, B 3 m north; all in the rig's grid cell
        pile("A", base.getMouldX() + 0.1, base.getMouldY(), 0, base);
        pile("C", base.getMouldX() + 0.05, base.getMouldY() + 0.05, 1, base);
        pile("B", base.getMouldX() + 3, base.getMouldY(), 0, base);
        // true replaces whatever the data source held with the rig's cell, the one every pile
        // below was filed under.
        strategy.getDataSource().loadAllData(true, CutToRid.north2High(base.getMouldX()), CutToRid.east2Low(base.getMouldY()));
    }

    @After
    public void tearDown() {
        // Manual mode and the unbound observer keep this test's auto choice and events out of
        // later tests; sumAx goes back to "0" because the auto test sets it to "2".
        strategy.registeManual();
        strategy.getStrategy().unBindObserver("t");
        mould.bindBoard(null);
        board.close();
        gnss.close();
        db.close();
        ConfigUtil.getInstance().setSumAx("0");
    }

    private static String name(PilePointModel pile) {
        // A missing right pile prints as "-", which is how the manual test sees a single
        // selection, "selected A,-".
        return pile == null ? "-" : pile.getPileName();
    }

    private static void pile(String name, double north, double east, int finished, MouldTrack base) {
        ContentValues cv = new ContentValues();
        cv.put("UUID", name);
        cv.put("PileName", name);
        cv.put("DesignX", north);
        cv.put("DesignY", east);
        cv.put("IsFinish", finished);
        cv.put("PileDiameter", 500);
        // Every pile takes the cell of the base position rather than its own, so a pile near a
        // cell edge still loads with the rig's cell.
        cv.put("Rid", Long.parseLong(CutToRid.combine2Rid(base.getMouldX(), base.getMouldY())));
        DbComponent.getDatabase().insert("PilePointModel", null, cv);
    }

    /** Sends the rig's position (fixed solution) until the event comes; returns the events seen. */
    private List<String> expect(String latitude, String event) throws Exception {
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        // Each round sends speed then position, waits 100 ms and drains the queue. Events queued
        // before the call are drained too, so older events can lead the returned list. After 10 s
        // it fails with an AssertionError naming the distinct events seen.
        while (!seen.contains(event)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + event + " in " + new java.util.HashSet<>(seen));
            gnss.sendNmea("GPVTG,0.0,T,,M,0.0,N,0.0,K,D");
            // Fix quality 4 in the GGA fields is the NMEA code for an RTK fixed solution; the VTG
            // before it reports zero speed.
            gnss.sendNmea("GPGGA,020000.00," + latitude + ",N,10845.0000000,E,4,12,0.8,400.000,M,-25.000,M,1.0,0001");
            Thread.sleep(100);
            events.drainTo(seen);
        }
        return seen;
    }

    @Test
    public void autoSelectsNearestUnfinishedPilesOpensThereAndClosesWhenTheRigLeaves() throws Exception {
        // Set before registerAuto. With it at "2" the test expects a pair, A left and B right; C
        // is nearer than A but finished, so it is passed over.
        ConfigUtil.getInstance().setSumAx("2");
        strategy.registerAuto();
        List<String> seen = expect(AT_BASE, "open A,B");
        // selected must be the event just before open, with no track event between them.
        assertEquals(seen.indexOf("open A,B") - 1, seen.indexOf("selected A,B"));
        // From 2 m south, A lies about 2.1 m away, and the same pair must close.
        expect(SOUTH_2M, "close A,B");
    }

    @Test
    public void manualLeavesTheChoiceToTheScreenAndObserversStayAcrossSwitches() throws Exception {
        strategy.registerAuto();
        strategy.registeManual();
        // Five rounds in manual mode must each yield only track events: nothing is selected or
        // opened while the screen owns the choice.
        for (int i = 0; i < 5; i++) {
            for (String e : expect(AT_BASE, "track")) assertEquals("track", e);
        }
        strategy.registerAuto();
        // After switching back, the same observer still hears the strategy; with sumAx not set to
        // "2" in this test, only a left pile, A, is expected.
        expect(AT_BASE, "selected A,-");
    }
}
