/*
 * Creates one TrackComponent lazily and binds it to the strategy node's StrategySource on open and
 * again whenever STRATEGY registers; close unbinds it. The component's data source is taken once,
 * at first creation, and stays null if the strategy node was missing at that moment.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;

/**
 * 地图节点：TrackComponent 用策略节点的数据源，并作为策略的观察者取桩机位置。
 */
@Node("TRACK")
public class TrackNode extends BusNode {

    private TrackComponent component;

    /**
     * Synchronized so that concurrent first calls build only one component.
     */
    public synchronized TrackComponent getComponent() {
        if (component == null) {
            StrategyNode strategy = CanBus.Instance().getStrategy();
            component = new TrackComponent(strategy == null ? null : strategy.getDataSource());
        }
        return component;
    }

    @Override
    public void open() {
        bindStrategy();
        registerComponent(ComponentType.TRACK_COMPONENT);
    }

    @Override
    public void close() {
        StrategyNode strategy = CanBus.Instance().getStrategy();
        if (strategy != null) {
            // Calling getComponent here creates the component if it was never made.
            getComponent().unBindStrategy(strategy.getStrategy());
        }
        unRegisterComponent(ComponentType.TRACK_COMPONENT);
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if ("STRATEGY".equals(node)) {
            bindStrategy();
        }
    }

    private void bindStrategy() {
        StrategyNode strategy = CanBus.Instance().getStrategy();
        if (strategy != null) {
            getComponent().bindStrategy(strategy.getStrategy());
        }
    }
}
