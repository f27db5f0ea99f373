/*
 * Declares only a single insert with a conflict strategy, matching BaseDaoImpl.insert, which
 * returns the new rowid or -1.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;

/**
 * 桩区表(PilingZoneModel)的数据访问
 */
public interface PilingZoneDao {

    long insert(SqlParam param, Strategy strategy, InsertCallback callback);
}
