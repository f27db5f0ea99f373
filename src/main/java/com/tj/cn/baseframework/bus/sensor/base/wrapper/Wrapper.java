package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 一帧数据（请求或应答），交给 MultiSensorStrategy.parserFrame 解析。
 */
public interface Wrapper {
}
