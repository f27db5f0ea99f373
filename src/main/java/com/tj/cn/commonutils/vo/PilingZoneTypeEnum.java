package com.tj.cn.commonutils.vo;

/**
 * 桩区性质 (PilingZoneModel.Type): the default row '点库' is local (0); zones downloaded by grid
 * cell are network.
 */
public enum PilingZoneTypeEnum {

    local(0, "点库"),
    network(1, "网络"),
    ;

    public final int type;
    private String info;

    PilingZoneTypeEnum(int type, String info) {
        this.type = type;
        this.info = info;
    }
}
