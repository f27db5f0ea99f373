package com.tj.cn.baseframework.bus.base;

/**
 * 观察者标记接口：各传感器的观察者（XObserver）实现或扩展它，由 Subject 按标签保存。
 */
public interface Observer {
}
