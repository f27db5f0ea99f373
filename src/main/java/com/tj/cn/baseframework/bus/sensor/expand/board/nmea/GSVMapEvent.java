/*
 * Keeps the latest complete satellite list for each talker prefix, keyed by the first two
 * characters of the GSV tag. NmeaParser owns one live instance, replaces a key's list each time a
 * group finishes, and publishes copy() snapshots.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可见卫星：按语句标识（GP、BD、GL、GA……）分组，每组为该系统最近一轮完整的 GSV 语句给出的卫星。
 */
public class GSVMapEvent {
    /**
     * LinkedHashMap keeps the order in which systems first appeared, and replacing a key's list
     * does not move it; getSatellites returns this live map itself.
     */
    final Map<String, List<Satellite>> satellites = new LinkedHashMap<>();

    public Map<String, List<Satellite>> getSatellites() {
        return satellites;
    }

    /**
     * 各系统可见卫星总数。
     */
    public int getCount() {
        // Sums the list sizes; for example GP with 8 and BD with 5 gives 13, and an empty map
        // gives 0.
        int count = 0;
        for (List<Satellite> list : satellites.values()) {
            count += list.size();
        }
        return count;
    }

    /**
     * Copies the map and each list so later parser updates cannot change a snapshot already handed
     * out; the Satellite objects have only final fields and are shared.
     */
    GSVMapEvent copy() {
        GSVMapEvent event = new GSVMapEvent();
        for (Map.Entry<String, List<Satellite>> entry : satellites.entrySet()) {
            event.satellites.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return event;
    }

    /**
     * The four fields are the GSV satellite number, elevation, azimuth and SNR, with blank values
     * turned into 0 by the parser.
     */
    public static class Satellite {
        final int prn;
        final int elevation;
        final int azimuth;
        final int snr;

        Satellite(int prn, int elevation, int azimuth, int snr) {
            this.prn = prn;
            this.elevation = elevation;
            this.azimuth = azimuth;
            this.snr = snr;
        }

        public int getPrn() {
            return prn;
        }

        public int getElevation() {
            return elevation;
        }

        public int getAzimuth() {
            return azimuth;
        }

        public int getSnr() {
            return snr;
        }
    }
}
