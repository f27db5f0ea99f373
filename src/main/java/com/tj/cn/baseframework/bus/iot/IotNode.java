/*
 * Bus node that owns one IotComponent for its whole lifetime. open and close start and stop it,
 * and the two bus callbacks forward other nodes' component changes into it.
 */
package com.tj.cn.baseframework.bus.iot;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 物联网上传节点：打开时启动 IotComponent；PROCESS 的打桩过程注册/注销时绑定/解绑过程数据，
 * SSM 的 SSM_IOT 服务注册/注销时重新取上传服务。
 */
@Node("IOT")
public class IotNode extends BusNode {
    /**
     * final, so the same component is stopped and started again across close and open.
     */
    private final IotComponent iotComponent = new IotComponent();

    public IotComponent getIotComponent() {
        return iotComponent;
    }

    @Override
    public void open() {
        iotComponent.start();
    }

    @Override
    public void close() {
        iotComponent.stop();
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        // The node name is tested first, so any component of PROCESS takes this branch, even one
        // named SSM_IOT.
        if ("PROCESS".equals(node)) {
            iotComponent.bindProcessSource();
        } else if ("SSM_IOT".equals(component)) {
            iotComponent.bindUploadServer();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if ("PROCESS".equals(node)) {
            iotComponent.unBindProcessSource();
        } else if ("SSM_IOT".equals(component)) {
            // Both registering and unregistering SSM_IOT end in the same bindUploadServer call.
            iotComponent.bindUploadServer();
        }
    }
}
