/*
 * Runs a full two-pile process through the CanBus. Before each test, ConfigUtil points the
 * encoder, flow meter, GNSS and electric-current servers at four DeviceStandIn links and the SSM
 * node is rebuilt; afterwards every transport is set back to CLOSE. The test binds a WorkShop for
 * piles L and R to the PROCESS node, moves the rod height 3 m down and back up while the flow
 * meter total rises, and then checks the stored rows per pile, the observer calls, the derived
 * fields, the linear metre string and the reports. It ends by checking that uploadResult stores a
 * ResultModel row for a pile that had none.
 */
package com.tj.cn.baseframework.bus.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bean.PilePackBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.device.DeviceStandIn;

/** A two-pile process bound through PROCESS, fed by the device stand-in: rows in SQLite, observers, reports. */
@RunWith(RobolectricTestRunner.class)
public class WorkShopTest {
    private static final String GGA = "GPGGA,020000.00,3430.0000000,N,10845.0000000,E,4,12,0.8,400.000,M,-25.000,M,1.0,0001";

    private final DeviceStandIn encoder = new DeviceStandIn();
    private final DeviceStandIn flow = new DeviceStandIn();
    private final DeviceStandIn gnss = new DeviceStandIn();
    private final DeviceStandIn electric = new DeviceStandIn();
    private final CanBus bus = CanBus.Instance();

    @Before
    public void openBus() throws Exception {
        ConfigUtil c = ConfigUtil.getInstance();
        c.setEncoderTrans(DeviceTransEnum.TCP);
        c.setEncoderSerial("127.0.0.1", encoder.listen(0), 0);
        c.setEncoderType(3); // BDX500: height in mm and fix type
        c.setFlowMeterTrans(DeviceTransEnum.TCP);
        c.setFlowMeterIp("127.0.0.1", flow.listen(0), 0);
        c.setGnssTrans(DeviceTransEnum.TCP);
        c.setGnssSerial("127.0.0.1", gnss.listen(0), 0);
        c.setElectricTrans(DeviceTransEnum.TCP); // left rig only
        c.setElectricSerial("127.0.0.1", electric.listen(0), 0);
        c.setElectricThreshold("1");
        c.setElectricLength("2");
        c.setDensity("1.5"); // water-cement ratio stays at its default 0, swdeviceType at ""
        gnss.repeatNmea(200, GGA);
        electric.setHoldingFloat(0, 20f);
        // Seeds the encoder at 2 m before the bus opens, so the first records start from the same
        // height as the descent loop.
        height(2);
        bus.getSsm().close(); // the bus may be open already: rebuild the sensor servers from these settings
        bus.open();
    }

    @After
    public void closeBus() {
        // Settings are reset after the servers close, so that the next test's openBus rebuilds
        // servers from a known state.
        bus.getSsm().close();
        ConfigUtil c = ConfigUtil.getInstance();
        c.setEncoderTrans(DeviceTransEnum.CLOSE);
        c.setFlowMeterTrans(DeviceTransEnum.CLOSE);
        c.setGnssTrans(DeviceTransEnum.CLOSE);
        c.setElectricTrans(DeviceTransEnum.CLOSE);
        c.setElectricThreshold("0");
        c.setElectricLength("0");
        c.setDensity("0");
        encoder.close();
        flow.close();
        gnss.close();
        electric.close();
    }

    /** Rod height in metres, RTK fixed. */
    private void height(double metres) {
        // The millimetre value is split into its high and low 16-bit words, followed by 4 for the
        // fix. For example, 2 m becomes words 0 and 2000, and −1 m becomes −1000, whose 32-bit
        // two's-complement words are 0xFFFF and 0xFC18.
        int mm = (int) Math.round(metres * 1000);
        encoder.setHolding(0, (mm >>> 16) & 0xFFFF, mm & 0xFFFF, 4);
    }

    private static PilePointModel pile(String uuid) {
        PilePointModel pile = new PilePointModel();
        pile.setUUID(uuid);
        pile.setPileName(uuid);
        return pile;
    }

    /**
     * Reads one pile's stored process rows through the DAO, ordered by Timetemp, so the last
     * element is the latest record.
     */
    private static List<PilingProcessModel> rows(String uuid) {
        return new PilingProcessDaoImpl().queryAll(new SqlParam.Builder(PilingProcessModel.class)
                .selection("UUID = ?", new String[]{uuid}).orderBy("Timetemp").build());
    }

    @Test
    public void twoPileProcessBecomesRowsAndReports() throws Exception {
        PilePointModel left = pile("L"), right = pile("R");
        right.setInfactX(0.1); // 0.1 m off its design position
        WorkShop workShop = new WorkShop(left, right, new PilePackBean(), 2);
        bus.getProcess().bindDataSource(workShop, null);
        final List<PilingProcessModel> sent = new CopyOnWriteArrayList<>();
        final List<Integer> sides = new CopyOnWriteArrayList<>();
        workShop.bindProcessTrackObserver("TEST", new ProcessTrackObserver() {
            @Override
            public void ownerTrackNotify(PilingProcessModel data) {
                sent.add(data);
            }

            @Override
            public void displayTrackNotify(PilingProcessModel data, int side) {
                sides.add(side);
            }
        });
        float cement = 0;
        // Going from 2 m to −1 m is 3 m of descent, which is why the deepest row is looked for at
        // OffsetZ 3. The cement total rises by 0.5 at each step.
        for (double h : new double[]{2, 1, 0, -1, -0.5, 0.5, 1.5}) { // 3 m down, then up
            height(h);
            flow.setHoldingFloat(2, cement += 0.5f);
            Thread.sleep(1500); // at least one send (one a second) at each height
        }
        // Rows may still be stored after unbinding, so the loop below polls the database for up to
        // 15 s until it holds as many rows as the owner observer received.
        bus.getProcess().unBindDataSource(null);
        List<PilingProcessModel> l = rows("L"), r = rows("R");
        for (long end = System.currentTimeMillis() + 15000; l.size() + r.size() < sent.size()
                && System.currentTimeMillis() < end; l = rows("L"), r = rows("R")) {
            Thread.sleep(200);
        }
        assertEquals(sent.size(), l.size() + r.size()); // IotComponent saved every sent record
        assertFalse(r.isEmpty());
        // Display updates are expected for both sides, 1 and 2, not only the first pile.
        assertTrue(sides.contains(1) && sides.contains(2));

        PilingProcessModel deepest = null, last = l.get(l.size() - 1);
        float speed = 0;
        for (PilingProcessModel row : l) {
            // Keeps the first row that reaches 3 m below the start, which is at rod height −1 on
            // the way down.
            if (deepest == null && row.getOffsetZ() == 3f) deepest = row;
            speed = Math.max(speed, row.getDrillingSpeed());
        }
        assertNotNull(deepest);
        assertTrue(speed > 0);
        assertEquals(PileWorkStateEnum.DOWN.getState(), deepest.getIsUp());
        assertEquals(PileWorkStateEnum.UP.getState(), last.getIsUp());
        assertEquals(0f, deepest.getVerticality(), 0f); // no inclinometer: the rig's tilt, 0
        assertEquals(375, deepest.getAltGps(), 1e-3); // the GNSS altitude (400 m, -25 m geoid), not the rod height
        assertEquals(deepest.getAngle(), deepest.getRotationAngle(), 0); // both the heading
        assertEquals(20f, last.getHoldingElectric(), 0f);
        assertEquals(0f, r.get(r.size() - 1).getHoldingElectric(), 0f); // right rig has no current
        // The 30 comma-separated values must sum to the density 1.5 times the cement volume, the
        // same figure the report gives as its weight.
        String[] metres = last.getLinearMeterString().split(",");
        assertEquals(30, metres.length);
        float sum = 0;
        for (String m : metres) sum += Float.parseFloat(m);
        assertEquals(1.5f * last.getCementVolume(), sum, 0.01f);

        // The report for the left pile must give the full 3 m drilled depth and the same
        // density-times-volume weight as the metre string.
        ReportModel report = workShop.getReport(left, 1, 1);
        assertEquals(3f, report.getPileDrillDepth(), 1e-4f);
        assertTrue(report.getTimesTamp() > 0);
        assertEquals(1.5f * last.getCementVolume(), report.getWeigh(), 1e-3f);
        assertEquals(0, report.getHoleDeviationX());
        // The right pile's 0.1 m offset from its design position appears as 100, against 0 for the
        // left pile, which is 0.1 m expressed in millimetres.
        assertEquals(100, workShop.getReport(right, 2, l.size()).getHoleDeviationX());

        PilePointModel unstarted = pile("U"); // no result row yet: the upload stores one
        // Deletes any existing row for U first, so the count of one can come only from this
        // upload.
        DbComponent.getDatabase().delete("ResultModel", "UUID = ?", new String[]{"U"});
        bus.getIot().getIotComponent().uploadResult(report, unstarted, null, 0, 0);
        assertEquals(1, new ResultDaoImpl().queryAll(new SqlParam.Builder(ResultModel.class)
                .selection("UUID = ?", new String[]{"U"}).build()).size());
    }
}
