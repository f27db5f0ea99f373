/*
 * Adapter for board notifications. Every method is empty, so an observer overrides only the ones
 * it needs and ignores the rest.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;

/**
 * GNSS 板卡的观察者，各方法为空，子类只覆盖需要的。notifyBoard 每个历元一次，带位置、定位质量和航向。
 */
public class BoardObserver implements Observer {
    public void notifyBoard(BoardEntity board) {

    }

    public void notifyGGA(GGAEntity gga, String rmc) {

    }

    public void notifyVTG(VTGEvent vtg) {

    }

    public void notifyGSV(GSVMapEvent gsv) {

    }

    /**
     * GPS 时间减本机时间，毫秒。
     */
    public void notifyGpsTime(long timediff) {

    }
}
