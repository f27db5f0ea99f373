/*
 * Bus node whose open and close are empty, so opening or closing it has no effect.
 */
package com.tj.cn.baseframework.bus.location;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 定位节点：没有组件，也不与其他节点关联
 */
@Node("LOCATION")
public class LocationNode extends BusNode {

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
