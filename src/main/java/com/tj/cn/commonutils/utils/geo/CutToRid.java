package com.tj.cn.commonutils.utils.geo;

/**
 * 网格划分: cuts the plane coordinates (X north, Y east, metres) into square cells of CELL
 * metres. A cell is numbered by its north index (high part) and east index (low part), and its
 * RID is high * 1000000 + low, as decimal text. Example: north 3512345.6, east 512345.6 lies in
 * cell (35123, 5123), RID "35123005123". Projected coordinates are positive, and eastings with a
 * zone prefix stay below 1e8, so the low part keeps to six digits.
 */
public class CutToRid {

    /**
     * 网格边长(米)
     */
    public static final double CELL = 100.0;
    private static final long LOW_RANGE = 1000000L;

    /**
     * RID of the cell holding (north, east).
     */
    public static String combine2Rid(double north, double east) {
        return String.valueOf(north2High(north) * LOW_RANGE + east2Low(east));
    }

    /**
     * North index of the cell holding north.
     */
    public static int north2High(double north) {
        return (int) Math.floor(north / CELL);
    }

    /**
     * East index of the cell holding east.
     */
    public static int east2Low(double east) {
        return (int) Math.floor(east / CELL);
    }
}
