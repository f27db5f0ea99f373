/*
 * Base for bus nodes. Subclasses implement open and close and may override the two notifyOtherNode
 * hooks, which do nothing by default; component changes are announced to every bound NodeObserver.
 */
package com.tj.cn.baseframework.bus.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 总线节点基类：保存绑定的节点观察者，组件注册/注销时通过 registerComponent/unRegisterComponent
 * 以本节点的键（Node 注解的 value）通知总线，总线再通知关联的节点（notifyOtherNodeRegister/UnRegister）。
 */
public abstract class BusNode {

    /**
     * Keyed by the binder's key, so binding the same key again replaces the earlier observer; the
     * concurrent map lets notification loops run while another thread binds.
     */
    private final Map<String, NodeObserver> observers = new ConcurrentHashMap<>();

    public abstract void open();

    public abstract void close();

    public void bindComponentObserver(String key, NodeObserver observer) {
        observers.put(key, observer);
    }

    /**
     * 关联节点（node）的组件（component）已注册
     */
    public void notifyOtherNodeRegister(String node, String component) {
    }

    /**
     * 关联节点（node）的组件（component）已注销
     */
    public void notifyOtherNodeUnRegister(String node, String component) {
    }

    /**
     * With the annotation the key is its value, for example "DB" for DbNode; an unannotated class
     * Foo gives "Foo".
     */
    protected String getKey() {
        Node node = getClass().getAnnotation(Node.class);
        return node == null ? getClass().getSimpleName() : node.value();
    }

    protected void registerComponent(String component) {
        // getKey is evaluated by reflection once per observer; with no observers bound, nothing
        // happens.
        for (NodeObserver observer : observers.values()) {
            observer.componentRegister(getKey(), component);
        }
    }

    protected void unRegisterComponent(String component) {
        for (NodeObserver observer : observers.values()) {
            observer.componentUnRegister(getKey(), component);
        }
    }
}
