/*
 * Read-only response for downloading piles by grid. resultcode is a String and is compared as
 * text, and each DataBean pairs a piling-zone id and name with that zone's PilePointModel list.
 */
package com.tj.cn.baseframework.bean;

import com.tj.cn.baseframework.po.PilePointModel;

import java.util.List;

/**
 * 按网格(RID)下载桩点的返回：resultcode 为 "0" 时 data 为该网格内的桩区及各桩区的桩点
 */
public class RespPile4RidBean {
    private String resultcode;
    private List<DataBean> data;

    public String getResultcode() {
        return resultcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String siteIntervalId;
        private String pilingZoneName;
        private List<PilePointModel> list;

        public String getSiteIntervalId() {
            return siteIntervalId;
        }

        public String getPilingZoneName() {
            return pilingZoneName;
        }

        public List<PilePointModel> getList() {
            return list;
        }
    }
}
