/*
 * Operations on the pile point table: a single insert through a callback with a conflict strategy,
 * a batch insert of model objects, and an update through a callback. The signatures match
 * BaseDaoImpl's public methods.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;

import java.util.List;

/**
 * 桩点表(PilePointModel)的数据访问
 */
public interface PilePointDao {

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);

    int insertAll(SqlParam param, Strategy strategy, List<PilePointModel> models);

    int update(SqlParam param, UpdateCallback callback);
}
