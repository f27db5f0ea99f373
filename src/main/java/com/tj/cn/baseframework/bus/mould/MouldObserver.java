/*
 * Callback interface for observers that receive each pile-rig position sample as a MouldTrack.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 桩机位置的观察者：每个 GNSS 历元收到一次 MouldTrack。
 */
public interface MouldObserver extends Observer {
    void mouldTrackNotify(MouldTrack track);
}
