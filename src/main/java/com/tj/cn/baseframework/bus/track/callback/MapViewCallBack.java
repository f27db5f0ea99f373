/*
 * Implemented by the UI to receive the pile nearest to a tap on the map.
 */
package com.tj.cn.baseframework.bus.track.callback;

import com.tj.cn.baseframework.po.PilePointModel;

/**
 * 地图回调：点击地图上的桩
 */
public interface MapViewCallBack {
    void selected(PilePointModel entity);
}
