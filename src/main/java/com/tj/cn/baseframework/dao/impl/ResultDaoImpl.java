/*
 * Specializes the generic BaseDaoImpl for ResultModel rows by passing that class to the base
 * constructor.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.po.ResultModel;

public class ResultDaoImpl extends BaseDaoImpl<ResultModel> implements ResultDao {

    public ResultDaoImpl() {
        super(ResultModel.class);
    }
}
