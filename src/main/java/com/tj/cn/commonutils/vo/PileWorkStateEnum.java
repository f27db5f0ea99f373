package com.tj.cn.commonutils.vo;

/**
 * 钻杆工作状态; the state is stored in PilingProcessModel.IsUp (1 表示提钻 0表示 下钻).
 */
public enum PileWorkStateEnum {

    DOWN(0, "下钻"),
    UP(1, "提钻"),
    STANDBY(2, "待机"),
    UP_WITH_PRESSURE(3, "带压提钻"),
    ;

    private int state;
    private String info;

    PileWorkStateEnum(int state, String info) {
        this.state = state;
        this.info = info;
    }

    public int getState() {
        return state;
    }
}
