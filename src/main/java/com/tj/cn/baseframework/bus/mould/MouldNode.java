/*
 * Keeps a MouldComponent bound to the GNSS board and inclinometer services that the SSM node
 * holds. open binds both services and then announces the component on the bus. close drops both
 * bindings before withdrawing the component. An SSM unregister notice for either key clears that
 * binding, and an SSM register notice binds the service again, so the component follows SSM as it
 * rebuilds services.
 */
package com.tj.cn.baseframework.bus.mould;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;

/**
 * 桩机位置节点：MouldComponent 绑定 SSM 的 GNSS 板卡（SSM_BOARD）和倾角仪（SSM_INCLINATION），
 * SSM 重建这两个服务时重新绑定。
 */
@Node("MOULD")
public class MouldNode extends BusNode {
    private static final String SSM_BOARD = "SSM_BOARD";
    private static final String SSM_INCLINATION = "SSM_INCLINATION";

    private final MouldComponent component = new MouldComponent();

    public MouldComponent getMould() {
        return component;
    }

    @Override
    public void open() {
        // If the SSM node is absent, bind returns without touching the component, and a later SSM
        // register notice fills the binding in.
        bind(SSM_BOARD);
        bind(SSM_INCLINATION);
        registerComponent(ComponentType.MOULD_COMPONENT);
    }

    @Override
    public void close() {
        component.bindBoard(null);
        component.bindInclination(null);
        unRegisterComponent(ComponentType.MOULD_COMPONENT);
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if ("SSM".equals(node)) {
            // Only the two SSM_* keys do anything inside bind, so every SSM register notice can be
            // passed straight through.
            bind(component);
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        if ("SSM".equals(node) && SSM_BOARD.equals(component)) {
            this.component.bindBoard(null);
        } else if ("SSM".equals(node) && SSM_INCLINATION.equals(component)) {
            this.component.bindInclination(null);
        }
    }

    private void bind(String key) {
        SsmNode ssm = CanBus.Instance().getSsm();
        if (ssm == null) {
            return;
        }
        if (SSM_BOARD.equals(key)) {
            component.bindBoard((BoardServer) ssm.get(key));
        } else if (SSM_INCLINATION.equals(key)) {
            component.bindInclination((InclinationServer) ssm.get(key));
        }
    }
}
