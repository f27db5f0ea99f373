package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.po.PilePointModel;

import java.util.List;

/**
 * 桩点数据源：当前载入的桩（一个桩区或一个网格）
 */
public interface IDataSource {

    /**
     * 后台载入桩区（SiteIntervalId）的所有桩
     */
    void asynLoadData(String siteIntervalId);

    /**
     * 载入网格（CutToRid：北向序号 north、东向序号 east）的桩；clear 为 true 时替换已载入的桩，否则加入
     */
    void loadAllData(boolean clear, int north, int east);

    /**
     * 已载入的桩（副本）
     */
    List<PilePointModel> getPilesInZone();

    /**
     * 载入的桩变化时调用 listener（在载入的线程中）；只保留最后设置的一个（当前的地图）
     */
    void setOnDataChangedListener(Runnable listener);
}
