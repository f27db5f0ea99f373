/*
 * Holds at most one active WorkShop and ties its lifetime to a PROCESS_COMPONENT registration on
 * the bus. bindDataSource replaces any previous WorkShop, and unBindDataSource and close withdraw
 * it. An SSM register notice makes the current WorkShop rebind its track sources.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

/**
 * 打桩过程节点：保存正在打桩的 WorkShop。绑定时 WorkShop 绑定各数据源并通知总线（IOT、SWIOT、STRATEGY
 * 随之绑定过程数据）；解绑时先通知总线，再解绑数据源并关闭。SSM 有服务重建时重新绑定数据源。
 */
@Node("PROCESS")
public class ProcessNode extends BusNode {
    private static final String PROCESS_COMPONENT = "PROCESS_COMPONENT";

    /**
     * volatile because getWorkShop and notifyOtherNodeRegister read it without the lock that bind
     * and unbind hold.
     */
    private volatile WorkShop workShop;

    @Override
    public void open() {
    }

    @Override
    public void close() {
        unBindDataSource(null);
    }

    public WorkShop getWorkShop() {
        return workShop;
    }

    /**
     * @param workShop 开始的打桩过程
     * @param unused   未使用（调用者均传 null）
     */
    public synchronized void bindDataSource(WorkShop workShop, Object unused) {
        unBindDataSource(null);
        this.workShop = workShop;
        registerComponent(PROCESS_COMPONENT);
        workShop.register();
    }

    /**
     * @param unused 未使用（调用者均传 null）
     */
    public synchronized void unBindDataSource(Object unused) {
        // The field is cleared before old.unRegister runs, so readers already see null while the
        // old WorkShop shuts down.
        WorkShop old = workShop;
        if (old == null) {
            return;
        }
        unRegisterComponent(PROCESS_COMPONENT);
        workShop = null;
        old.unRegister();
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        WorkShop current = workShop;
        // The local copy keeps an unbind on another thread from nulling the field between the
        // check and the call.
        if ("SSM".equals(node) && current != null) {
            current.bindTrackDataSource(true);
        }
    }
}
