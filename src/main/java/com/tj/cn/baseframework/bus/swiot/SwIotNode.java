/*
 * Ties SwIotComponent's lifetime to the node: open starts it and close stops it. When the PROCESS
 * node registers or unregisters, the component binds or unbinds its process source. Events from
 * other nodes are ignored.
 */
package com.tj.cn.baseframework.bus.swiot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 水务物联网上传节点：打开时启动 SwIotComponent；PROCESS 的打桩过程注册/注销时绑定/解绑过程数据。
 * 上传服务 SSM_SWIOT 由 SwIotComponent 每次上传时自取。
 */
@Node("SWIOT")
public class SwIotNode extends BusNode {
    private final SwIotComponent swIotComponent = new SwIotComponent();

    public SwIotComponent getSwIotComponent() {
        return swIotComponent;
    }

    @Override
    public void open() {
        swIotComponent.start();
    }

    @Override
    public void close() {
        swIotComponent.stop();
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if ("PROCESS".equals(node)) {
            swIotComponent.bindProcessSource();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if ("PROCESS".equals(node)) {
            swIotComponent.unBindProcessSource();
        }
    }
}
