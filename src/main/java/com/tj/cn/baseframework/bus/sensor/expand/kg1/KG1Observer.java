/*
 * Observer with empty handlers for the two KG1 notifications, so a subclass overrides only the
 * ones it needs.
 */
package com.tj.cn.baseframework.bus.sensor.expand.kg1;

import com.tj.cn.baseframework.bus.base.Observer;

public class KG1Observer implements Observer{
    public void notifyZhouZhengState(int state){

    }

    public void notifyHammer(int liftTime,int arriveTime,int sinkTime,int allTime,float dis){

    }
}
