package com.tj.cn.commonutils.vo;

/**
 * 桩点开工状态 (PilePointModel.IsFirst): not yet started, started, or signed (not uploaded).
 */
public enum PileOpenStateEnum {

    ISFIRST(0, "未开工"),
    UNFIRST(1, "已开工"),
    SIGN(2, "标记"),
    ;

    private int mode;
    private String info;

    PileOpenStateEnum(int mode, String info) {
        this.mode = mode;
        this.info = info;
    }

    public int getMode() {
        return mode;
    }
}
