/*
 * Read-only response holder with no setters, so its fields keep their defaults (0, null) unless
 * filled reflectively. Each DataBean carries one pile depth.
 */
package com.tj.cn.baseframework.bean;

import java.util.List;

/**
 * 查询成桩结果的返回：code 为 200 时 data 为结果列表
 */
public class ReqGetRetsult {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double pileDepth;

        public double getPileDepth() {
            return pileDepth;
        }
    }
}
