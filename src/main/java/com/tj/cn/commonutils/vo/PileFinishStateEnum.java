/*
 * getMode gives the number stored for a pile, 0 for unfinished and 1 for finished; the label text
 * has no getter.
 */
package com.tj.cn.commonutils.vo;

/**
 * 桩点完成状态 (PilePointModel.IsFinish)
 */
public enum PileFinishStateEnum {

    UNFINISH(0, "未完成"),
    FINISH(1, "已完成"),
    ;

    private int mode;
    private String info;

    PileFinishStateEnum(int mode, String info) {
        this.mode = mode;
        this.info = info;
    }

    public int getMode() {
        return mode;
    }
}
