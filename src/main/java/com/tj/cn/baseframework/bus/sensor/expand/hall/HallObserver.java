/*
 * Observer with empty Hall handlers for length and direction/count updates. Subclasses override
 * the ones they need.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.Observer;

public class HallObserver implements Observer {
    public void notifyLength(int speed, float data){

    }
    public void hallValue(int direction, int hall){

    }

}
