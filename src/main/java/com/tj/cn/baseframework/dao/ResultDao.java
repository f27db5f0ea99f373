/*
 * Insert, cursor query and update on the result table. The signatures match BaseDaoImpl's methods,
 * so an implementation can inherit them.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

/**
 * 成果数据表(ResultModel)的数据访问
 */
public interface ResultDao {

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);

    void query(SqlParam param, QueryCallback callback);

    int update(SqlParam param, UpdateCallback callback);
}
