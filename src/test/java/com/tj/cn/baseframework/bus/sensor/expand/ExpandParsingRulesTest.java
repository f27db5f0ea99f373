/*
 * Runs single frames through NmeaParser, HDA436TInclination and PullParser, and checks which
 * frames they accept and what they report. parserFrame returns whether a frame was taken. The
 * callbacks add to one shared list, so a test can check that a refused frame reported nothing and
 * can also check the decoded values of an accepted one.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.CanWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.HDA436TInclination;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullParser;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullParserCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Decoding rules: NMEA checksum and coordinates, HDA436T CAN angles, Modbus answer CRC. */
@RunWith(RobolectricTestRunner.class)
public class ExpandParsingRulesTest {
    private final List<Object> got = new ArrayList<>();

    /**
     * Only ggaNotify records anything; the other callbacks ignore their events.
     */
    private final NmeaParser nmea = new NmeaParser("BOARD", new NmeaParserCallback() {
        public void nmeaNotify(BoardEntity boardEntity) { }
        public void rightRate(float coordinateTransFormRate, int mode) { }
        public void ggaNotify(GGAEntity gga, String rmc) { got.add(gga); }
        public void vtgNotify(VTGEvent vtg) { }
        public void gsvNotify(GSVMapEvent gsvEvent) { }
        public void gpsTimeNotify(long timediff) { }
    });

    private static ByteWrapper wrap(byte[] b) {
        ByteWrapper w = new ByteWrapper();
        w.setBytes(b);
        return w;
    }

    /**
     * Appends CR LF and encodes the line as ASCII, the form in which a sentence arrives on the
     * wire.
     */
    private boolean nmea(String line) {
        return nmea.parserFrame(wrap((line + "\r\n").getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void nmeaSentenceWithWrongOrMissingChecksumIsRefused() {
        String body = "GPGGA,072310.00,3014.5678,S,11423.1234,W,1,08,1.0,10.0,M,0.0,M,,";
        // The NMEA checksum is the XOR of every character between $ and *, written as two hex
        // digits.
        int cs = 0;
        for (char c : body.toCharArray()) cs ^= c;
        // Flipping the lowest bit gives a checksum one off, so 0x4A would become 0x4B. Both that
        // sentence and one with no *XX at all must be refused.
        assertFalse(nmea("$" + body + String.format("*%02X", cs ^ 1)));
        assertFalse(nmea("$" + body));
        assertTrue(got.isEmpty());
        assertTrue(nmea("$" + body + String.format("*%02X", cs)));
        GGAEntity gga = (GGAEntity) got.get(0);
        // ddmm.mmmm becomes degrees: 3014.5678 is 30 + 14.5678/60, and S and W make the latitude
        // and the longitude negative.
        assertEquals(-(30 + 14.5678 / 60), gga.getLatitude(), 1e-9);
        assertEquals(-(114 + 23.1234 / 60), gga.getLongitude(), 1e-9);
        assertEquals(1, gga.getQuality());
    }

    @Test
    public void hda436tDecodesSignedLittleEndianHundredthsOfASdoReply() {
        HDA436TInclination parser = new HDA436TInclination(new InclinationParserCallback() {
            @Override
            public void nodeWork(int nodeId, float x, float y, float z) {
                got.add(new float[]{nodeId, x, y, z});
            }
        });
        // Bytes 1-2, 3-4 and 5-6 are little-endian 16-bit values in hundredths: 0x012D = 301,
        // 0xFF38 = -200 and 0x0005 = 5.
        byte[] data = {0x2D, 0x01, 0x38, (byte) 0xFF, 0x05, 0x00, 0x00, 0x00};
        // 0x583 is 0x580 plus node 3, the CANopen SDO reply for that node.
        assertTrue(parser.parserFrame(new CanWrapper(0x583, data)));
        // The node id comes from the COB-ID, and each angle is reported with its sign reversed:
        // 3.01 as -3.01, -2.00 as 2.0 and 0.05 as -0.05.
        assertArrayEquals(new float[]{3, -3.01f, 2.0f, -0.05f}, (float[]) got.get(0), 1e-6f);
        // With the last byte set to non-zero, the frame is still taken but reports nothing, as the
        // size check shows. A frame with COB-ID 0x183 is refused outright.
        data[7] = 1;
        assertTrue(parser.parserFrame(new CanWrapper(0x583, data)));
        assertFalse(parser.parserFrame(new CanWrapper(0x183, data)));
        assertEquals(1, got.size());
    }

    @Test
    public void modbusAnswerWithBadCrcIsRefused() {
        PullParser parser = new PullParser("PULL", new PullParserCallback() {
            @Override
            public void pullNotify(float pull) {
                got.add(pull);
            }
        });
        // A read of two registers that hold 0x41480000, the float 12.5, followed by its CRC bytes
        // 0x6E 0x19.
        byte[] answer = {0x01, 0x03, 0x04, 0x41, 0x48, 0x00, 0x00, 0x6E, 0x19};
        // The clone keeps the accepted frame apart from the array whose bit is flipped next.
        assertTrue(parser.parserFrame(wrap(answer.clone())));
        // With one data bit flipped the frame no longer matches its CRC, so it is refused and the
        // callback stays at one value.
        answer[4] ^= 1;
        assertFalse(parser.parserFrame(wrap(answer)));
        assertEquals(1, got.size());
        assertEquals(12.5f, (float) got.get(0), 0f);
    }
}
