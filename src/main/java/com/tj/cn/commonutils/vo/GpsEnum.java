package com.tj.cn.commonutils.vo;

/**
 * GNSS状态
 */
public class GpsEnum {

    /**
     * 定位解状态, numbered as the fix quality field of the NMEA GGA sentence.
     */
    public enum Gps1PositionType {
        INVALID(0, "无效解"),
        SINGLE(1, "单点解"),
        DGPS(2, "差分解"),
        PPS(3, "PPS解"),
        RTK_FIXED(4, "固定解"),
        RTK_FLOAT(5, "浮点解"),
        ESTIMATED(6, "推算解"),
        MANUAL(7, "手动输入"),
        SIMULATION(8, "模拟"),
        ;

        private int index;
        private String info;

        Gps1PositionType(int index, String info) {
            this.index = index;
            this.info = info;
        }

        public int getIndex() {
            return index;
        }
    }
}
