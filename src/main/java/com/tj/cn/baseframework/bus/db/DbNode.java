/*
 * Bus node that owns the base database. open builds it at AppEnvironment.getDbPath() plus
 * "/base.db" and then restores SysOperator from it, and close releases it.
 */
package com.tj.cn.baseframework.bus.db;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.commonutils.AppEnvironment;

/**
 * 数据库节点：打开数据文件夹中的基础数据库（建表），DAO 通过 DbComponent.getDatabase() 使用它。
 * CanBus.open 先单独打开本节点，再随所有节点打开一次，所以已打开时不再打开。
 */
@Node("DB")
public class DbNode extends BusNode {
    private static final String DB_NAME = "/base.db";

    private BaseDbComponent dbComponent;

    @Override
    public synchronized void open() {
        if (dbComponent == null) {
            dbComponent = new BaseDbComponent("DB_BASE", AppEnvironment.getDbPath() + DB_NAME, null);
            // load must follow the constructor, because it queries the handle that the constructor
            // has just published.
            SysOperator.load();// 读回上次保存的会话与工地状态
        }
    }

    @Override
    public synchronized void close() {
        if (dbComponent != null) {
            dbComponent.close();
            // Resetting to null lets a later open create a fresh component.
            dbComponent = null;
        }
    }
}
