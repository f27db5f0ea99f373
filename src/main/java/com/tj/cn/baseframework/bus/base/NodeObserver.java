/*
 * Callback pair BusNode invokes with its own key and a component name.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 节点组件注册/注销的观察者
 */
public interface NodeObserver {
    void componentRegister(String node, String component);

    void componentUnRegister(String node, String component);
}
