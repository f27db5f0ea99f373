/*
 * The only constant, GROUTPILE, has index 0, which getIndex returns for storage; its label has no
 * getter.
 */
package com.tj.cn.commonutils.vo;

/**
 * 桩区桩型 (PilingZoneModel.PileType; the default zone row stores 0)
 */
public enum PilingZonePileTypeEnum {

    GROUTPILE(0, "注浆桩"),
    ;

    private int index;
    private String info;

    PilingZonePileTypeEnum(int index, String info) {
        this.index = index;
        this.info = info;
    }

    public int getIndex() {
        return index;
    }
}
