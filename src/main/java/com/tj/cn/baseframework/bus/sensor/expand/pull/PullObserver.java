package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * Receives each pull reading that PullSubject fans out.
 */
public interface PullObserver extends Observer {
    /**
     * 拉力传感器读数。
     */
    void notifyPull(float pull);
}
