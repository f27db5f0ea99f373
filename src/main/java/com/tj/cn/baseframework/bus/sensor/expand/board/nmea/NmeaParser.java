/*
 * Turns a GNSS board's byte stream into NMEA sentence events. searchHeader and searchEnd mark a
 * frame from '$' through the next newline. parserFrame gets that frame as a ByteWrapper, checks
 * the checksum, splits the fields and dispatches on the last three letters of the tag. State
 * carries across sentences: the latest RMC text, heading and speed are stamped onto the next GGA,
 * and GSV parts build up until a group's last part arrives. What a GGA reports therefore depends
 * on the VTG or RMC sentences that came before it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * GNSS 板卡的 NMEA-0183 输出：一帧为 "$" 到换行的一条语句，"*" 后两位十六进制校验和（"$" 与 "*" 之间所有字符的异或）
 * 不对或缺少时不解析。任意语句标识（GP、GN、BD……）的 GGA、VTG、GSV、RMC 经 NmeaParserCallback 上报：
 * GGA → ggaNotify（附最近一条 RMC 原文）与 nmeaNotify（该历元的 BoardEntity）；VTG → vtgNotify；
 * 一组 GSV 收齐 → gsvNotify；定位有效的 RMC → gpsTimeNotify（GPS 时间减本机时间，毫秒）。板卡无需轮询。
 */
public class NmeaParser extends MultiSensorStrategy {
    private static final String TAG = "NmeaParser";

    /**
     * Raw text of the most recent RMC, valid or void, sent with each GGA; it is empty until the
     * first RMC arrives.
     */
    private String lastRmc = "";
    /**
     * Heading in degrees and speed in km/h, last written by a VTG or a valid RMC; both are 0
     * before either arrives.
     */
    private float heading;
    private float speed;
    /**
     * Per-talker results built up over time; only copies leave the parser.
     */
    private final GSVMapEvent gsv = new GSVMapEvent();
    /**
     * Satellites of the GSV group in progress; cleared when part 1 arrives and again after the
     * last part is stored.
     */
    private final List<GSVMapEvent.Satellite> gsvGroup = new ArrayList<>();

    public NmeaParser(String deviceKey, NmeaParserCallback callback) {
        super(deviceKey, callback);
    }

    @Override
    public int searchHeader(byte[] buffer, int cursor) {
        // Returns the index of the first '$' at or after cursor, or -1 if the rest of the buffer
        // has none.
        for (int i = cursor; i < buffer.length; i++) {
            if (buffer[i] == '$') {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int searchEnd(byte[] buffer, int headerCursor) {
        // Scans from just after the '$' and returns the index past '\n', an exclusive end; for
        // example '$' at 10 and '\n' at 80 gives 81, and -1 means no newline follows.
        for (int i = headerCursor + 1; i < buffer.length; i++) {
            if (buffer[i] == '\n') {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ByteWrapper)) {
            return false;
        }
        // Trimming removes the trailing \r\n, so the text ends right after the two checksum
        // digits, as checkSum requires.
        String sentence = new String(((ByteWrapper) wrapper).getBytes(), StandardCharsets.US_ASCII).trim();
        if (!checkSum(sentence)) {
            Log.e(TAG, "NMEA校验失败:" + sentence);
            return false;
        }
        // Takes the fields between '$' and '*'. The limit -1 keeps trailing empty fields, so
        // "GPVTG,,T,,M,0.0,N,0.0,K,N" gives 10 fields and indexes such as f[13] exist even when
        // the tail is blank.
        String[] f = sentence.substring(1, sentence.lastIndexOf('*')).split(",", -1);
        // A tag needs at least five characters: a two-letter talker plus a three-letter type.
        if (f[0].length() < 5) {
            return false;
        }
        NmeaParserCallback callback = (NmeaParserCallback) getCallback();
        try {
            // Dispatches on the last three letters, so GNGGA, GPGGA and BDGGA all reach parseGga;
            // other types fall through and the frame still counts as parsed.
            switch (f[0].substring(f[0].length() - 3)) {
                case "GGA":
                    parseGga(f, callback);
                    break;
                case "VTG":
                    parseVtg(f, callback);
                    break;
                case "GSV":
                    parseGsv(f, callback);
                    break;
                case "RMC":
                    parseRmc(f, sentence, callback);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "NMEA解析失败:" + sentence + " " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * "$...*hh" 的校验和是否正确。
     */
    public static boolean checkSum(String sentence) {
        int star = sentence.lastIndexOf('*');
        // Needs a leading '$' and exactly two characters after the last '*'.
        if (!sentence.startsWith("$") || star < 0 || star + 3 != sentence.length()) {
            return false;
        }
        int sum = 0;
        // XOR of every character between '$' and '*'; for example the body "AB" gives 0x41^0x42 =
        // 0x03, so "*03" passes.
        for (int i = 1; i < star; i++) {
            sum ^= sentence.charAt(i);
        }
        try {
            // Hex digits are accepted in either case; digits that are not hex return false instead
            // of throwing.
            return sum == Integer.parseInt(sentence.substring(star + 1), 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * NMEA 经纬度（ddmm.mmmm / dddmm.mmmm）与半球（N/S/E/W）换成十进制度，南纬西经为负；空字段为 0。
     */
    public static double toDegree(String value, String hemisphere) {
        if (value.isEmpty()) {
            return 0;
        }
        double v = Double.parseDouble(value);
        // Example: "3030.50" with "N" gives degree 30 and 30.50 minutes, so 30 + 30.5/60 =
        // 30.508333; with "S" the result is -30.508333.
        int degree = (int) (v / 100);
        double result = degree + (v - degree * 100) / 60;
        return "S".equals(hemisphere) || "W".equals(hemisphere) ? -result : result;
    }

    private static double num(String value) {
        // Blank fields read as 0, so optional GGA, VTG and GSV fields do not throw; text that is
        // not a number still throws.
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private void parseGga(String[] f, NmeaParserCallback callback) {
        GGAEntity gga = new GGAEntity();
        // utcTime stays as the raw hhmmss.ss text.
        gga.utcTime = f[1];
        gga.latitude = toDegree(f[2], f[3]);
        gga.longitude = toDegree(f[4], f[5]);
        gga.quality = (int) num(f[6]);
        gga.satellites = (int) num(f[7]);
        gga.hdop = (float) num(f[8]);
        gga.altitude = num(f[9]);
        // f[10] and f[12] are unit letters and are skipped; f[11] is the geoid separation and
        // f[13] the differential age.
        gga.geoidSeparation = num(f[11]);
        gga.diffAge = (float) num(f[13]);
        gga.stationId = f.length > 14 ? f[14] : "";

        BoardEntity board = new BoardEntity();
        board.utcTime = gga.utcTime;
        board.latitude = gga.latitude;
        board.longitude = gga.longitude;
        board.altitude = gga.altitude;
        board.quality = gga.quality;
        board.satellites = gga.satellites;
        board.hdop = gga.hdop;
        board.diffAge = gga.diffAge;
        // Heading and speed come from the latest VTG or valid RMC, not from this GGA.
        board.heading = heading;
        board.speed = speed;
        // Without a callback both entities are built and dropped; ggaNotify always runs before
        // nmeaNotify.
        if (callback != null) {
            callback.ggaNotify(gga, lastRmc);
            callback.nmeaNotify(board);
        }
    }

    private void parseVtg(String[] f, NmeaParserCallback callback) {
        VTGEvent vtg = new VTGEvent();
        // f[2], f[4], f[6] and f[8] are the unit letters T, M, N and K, so values sit at the odd
        // indexes.
        vtg.courseTrue = (float) num(f[1]);
        vtg.courseMagnetic = (float) num(f[3]);
        vtg.speedKnots = (float) num(f[5]);
        vtg.speedKmh = (float) num(f[7]);
        vtg.mode = f.length > 9 ? f[9] : "";
        // A blank true course keeps the previous heading, while speed is always overwritten and
        // becomes 0 when blank.
        if (!f[1].isEmpty()) {
            heading = vtg.courseTrue;
        }
        speed = vtg.speedKmh;
        if (callback != null) {
            callback.vtgNotify(vtg);
        }
    }

    private void parseGsv(String[] f, NmeaParserCallback callback) {
        int total = (int) num(f[1]);
        int number = (int) num(f[2]);
        // Part 1 starts a new group and drops any partial group whose last part never came.
        if (number == 1) {
            gsvGroup.clear();
        }
        // 每颗卫星 4 个字段：编号、仰角、方位角、信噪比；NMEA 4.1 末尾的信号标识不成组，略过
        for (int i = 4; i + 3 < f.length; i += 4) {
            if (!f[i].isEmpty()) {
                gsvGroup.add(new GSVMapEvent.Satellite((int) num(f[i]), (int) num(f[i + 1]), (int) num(f[i + 2]), (int) num(f[i + 3])));
            }
        }
        // Example: with total 3 the list is stored only on part 3; a one-part group clears, adds
        // and stores in a single call.
        if (number == total) {
            // Keyed by the two-letter talker, this replaces only that system's list; other systems
            // keep their last list.
            gsv.satellites.put(f[0].substring(0, 2), new ArrayList<>(gsvGroup));
            gsvGroup.clear();
            if (callback != null) {
                // Sends a copy so observers never see later changes to the parser's own map.
                callback.gsvNotify(gsv.copy());
            }
        }
    }

    private void parseRmc(String[] f, String sentence, NmeaParserCallback callback) {
        // Stored before the status check, so a void RMC is still sent with the next GGA.
        lastRmc = sentence;
        // Only status "A" updates heading, speed and the time offset.
        if (!"A".equals(f[2])) {
            return;
        }
        if (!f[8].isEmpty()) {
            heading = (float) num(f[8]);
        }
        // RMC speed is in knots and 1.852 converts it to km/h; for example 10 knots gives 18.52.
        speed = (float) (num(f[7]) * 1.852);
        // Needs at least hhmmss in f[1] and exactly ddmmyy in f[9].
        if (f[1].length() >= 6 && f[9].length() == 6 && callback != null) {
            Calendar gps = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear() zeroes every field, including the milliseconds that getInstance took from
            // the current time.
            gps.clear();
            // The year is read as 2000+yy, and the month has 1 subtracted because Calendar months
            // start at 0.
            gps.set(2000 + Integer.parseInt(f[9].substring(4, 6)), Integer.parseInt(f[9].substring(2, 4)) - 1,
                    Integer.parseInt(f[9].substring(0, 2)), Integer.parseInt(f[1].substring(0, 2)),
                    Integer.parseInt(f[1].substring(2, 4)), Integer.parseInt(f[1].substring(4, 6)));
            // The fraction comes from num(f[1]) % 1; for example 083015.25 adds 250 ms.
            long millis = gps.getTimeInMillis() + Math.round((num(f[1]) % 1) * 1000);
            // A positive value means the GPS clock is ahead of this device's clock.
            callback.gpsTimeNotify(millis - System.currentTimeMillis());
        }
    }
}
