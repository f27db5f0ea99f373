/*
 * Operations on the piling process table: a single insert, a range-based batch insert through a
 * compiled statement, a cursor query handed to a callback, and a query that returns rows as
 * models. The signatures match BaseDaoImpl's public methods.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import java.util.List;

/**
 * 成桩过程数据表(PilingProcessModel)的数据访问
 */
public interface PilingProcessDao {

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);

    int insertAll(SqlParam param, int start, int count, Strategy strategy, InsertAllCallback callback);

    void query(SqlParam param, QueryCallback callback);

    List<PilingProcessModel> queryAll(SqlParam param);
}
