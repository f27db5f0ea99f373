/*
 * Read access only: a query that returns each matching row as a PipeMachine.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.List;

/**
 * 桩机表(PipeMachine)的数据访问
 */
public interface PipeMachineDao {

    List<PipeMachine> queryAll(SqlParam param);
}
