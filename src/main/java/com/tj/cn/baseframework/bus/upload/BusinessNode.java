/*
 * Named BUSINESS on the bus. open and close are empty, so opening or closing it does nothing here.
 */
package com.tj.cn.baseframework.bus.upload;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 业务节点：没有组件，也不与其他节点关联
 */
@Node("BUSINESS")
public class BusinessNode extends BusNode {

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }
}
