/*
 * Drives MouldComponent end to end. A BoardServer reads NMEA over TCP from one DeviceStandIn and,
 * in the first test, an InclinationServer reads tilt from a second one; an observer queues every
 * MouldTrack the component produces. The tests check the projection of the GGA position to plane
 * coordinates, the height system, the VTG course with a fixed azimuth correction, and how antenna
 * height and mount offset move the mould. tearDown unbinds and closes the links and restores the
 * ConfigUtil settings the second test changes, because ConfigUtil is one shared instance.
 */
package com.tj.cn.baseframework.bus.mould;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.device.DeviceStandIn;

/** MouldTrack from the stand-in's NMEA through the GNSS board server, and tilt from its inclinometer. */
@RunWith(RobolectricTestRunner.class)
public class MouldTrackTest {
    // 34°30'N 108°45'E, 400 m above the geoid, geoid 25 m below the ellipsoid, course 30°
    private static final String GGA = "GPGGA,020000.00,3430.0000000,N,10845.0000000,E,4,12,0.8,400.000,M,-25.000,M,1.0,0001";
    private static final String VTG = "GPVTG,30.0,T,,M,0.0,N,0.0,K,D";
    // CGCS2000 Gauss-Krüger, central meridian 108, false easting 500000 (the default settings),
    // worked out by Krüger's n-series
    private static final double NORTH = 3819380.2559, EAST = 568880.6971;

    private final DeviceStandIn gnss = new DeviceStandIn();
    private final DeviceStandIn angle = new DeviceStandIn();
    /**
     * The observer adds tracks while next waits on them, so a blocking queue lets next wait with a
     * timeout instead of spinning.
     */
    private final BlockingQueue<MouldTrack> tracks = new LinkedBlockingQueue<>();
    private final MouldComponent mould = new MouldComponent();
    private BoardServer board;
    private InclinationServer inclination;

    private void link() throws Exception {
        board = new BoardServer("SSM_BOARD", new ConnectionParam("127.0.0.1", gnss.listen(0)), DeviceTransEnum.TCP);
        mould.bindBoard(board);
        mould.bindSubject("t", new MouldObserver() {
            @Override
            public void mouldTrackNotify(MouldTrack track) {
                tracks.add(track);
            }
        });
        // Both sentences keep repeating, so tracks keep arriving while next waits for one that
        // already carries the VTG course.
        gnss.repeatNmea(100, VTG, GGA);
    }

    @After
    public void tearDown() {
        mould.bindBoard(null);
        mould.bindInclination(null);
        if (board != null) board.close();
        if (inclination != null) inclination.close();
        gnss.close();
        angle.close();
        ConfigUtil config = ConfigUtil.getInstance();
        config.setGnssAzimuth(0);
        config.setGnssAltSystem(0);
        config.setAntemmaHeight("0");
        config.setGnssMoudle("false");
        config.setgnssModelSet(1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
    }

    /** The first track with the course (VTG) and, if asked, the tilt already in. */
    private MouldTrack next(boolean withTilt) throws InterruptedException {
        // Waits at most 10 s in all, polling one second at a time. Tracks whose H1 is still 0 (no
        // course yet), or whose DegreeX is 0 when tilt is wanted, are skipped, so an early track
        // built before every input arrived cannot fail the assertions.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            MouldTrack t = tracks.poll(1, TimeUnit.SECONDS);
            if (t != null && t.getH1() != 0 && (!withTilt || t.getDegreeX() != 0)) return t;
        }
        throw new AssertionError("no track");
    }

    @Test
    public void trackFollowsStandInProjectedToPlaneCoordinates() throws Exception {
        // Holds 301 and -200, the latter as its 16-bit two's-complement word. The asserted 3.01
        // and -2.0 show that the tilts are read back divided by 100.
        angle.setHolding(0, 301, -200 & 0xFFFF);
        inclination = new InclinationServer("SSM_INCLINATION", new ConnectionParam("127.0.0.1", angle.listen(0)), DeviceTransEnum.TCP, 1);
        mould.bindInclination(inclination);
        link();
        MouldTrack t = next(true);
        assertEquals(NORTH, t.getMouldX(), 0.002);
        assertEquals(EAST, t.getMouldY(), 0.002);
        assertEquals(375.0, t.getAltGps(), 1e-6); // ellipsoidal height (default): 400 + (-25)
        assertEquals(375.0, t.getMouldH(), 1e-6);
        assertEquals(4, t.getGpsQualitylnd1());
        assertEquals(30.0, t.getAngle(), 1e-6);
        assertEquals(3.01f, t.getDegreeX(), 1e-4f);
        assertEquals(-2.0f, t.getDegreeY(), 1e-4f);
        // Verticality is expected to be 100 times the hypotenuse of the two axis tangents: tan
        // 3.01° ≈ 0.0526 and tan 2° ≈ 0.0349 combine to about 0.0631, so about 6.31.
        double tan = Math.hypot(Math.tan(Math.toRadians(3.01)), Math.tan(Math.toRadians(2.0)));
        assertEquals(100 * tan, t.getVerticality(), 1e-3);
    }

    @Test
    public void courseCorrectionAntennaHeightAndMountOffsetMoveTheMould() throws Exception {
        ConfigUtil config = ConfigUtil.getInstance();
        config.setGnssAzimuth(340);          // fixed correction: 30 + 340 -> 10
        config.setGnssAltSystem(1);          // normal height: GGA altitude as it is
        config.setAntemmaHeight("2");
        config.setGnssMoudle("true");        // mould 1 m ahead of and 0.5 m right of the antenna, 0.3 m lower
        config.setgnssModelSet(0, 0, 1f, 0.5f, 0.3f, 0, 0, 0, 0, 0);
        link();
        MouldTrack t = next(false);
        // The mount offset is rotated by the corrected heading of 10°. North gains 1·cos10° −
        // 0.5·sin10° ≈ 0.898 m and east gains 1·sin10° + 0.5·cos10° ≈ 0.666 m.
        double h = Math.toRadians(10);
        assertEquals(10.0, t.getAngle(), 1e-6);
        // H1 keeps the raw VTG course of 30, while Angle carries the corrected heading.
        assertEquals(30.0, t.getH1(), 1e-6);
        // With the normal height system the −25 m geoid separation is not applied, so AltGps stays
        // at the GGA altitude of 400.
        assertEquals(400.0, t.getAltGps(), 1e-6);
        assertEquals(NORTH + Math.cos(h) - 0.5 * Math.sin(h), t.getMouldX(), 0.002);
        assertEquals(EAST + Math.sin(h) + 0.5 * Math.cos(h), t.getMouldY(), 0.002);
        // The mould height is the altitude minus the antenna height and the vertical offset: 400 −
        // 2 − 0.3 = 397.7.
        assertEquals(400 - 2 - 0.3, t.getMouldH(), 1e-4);
    }
}
