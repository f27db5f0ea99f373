/*
 * Specializes the generic BaseDaoImpl for PilingProcessModel rows by passing that model class to
 * the base constructor.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.po.PilingProcessModel;

public class PilingProcessDaoImpl extends BaseDaoImpl<PilingProcessModel> implements PilingProcessDao {

    public PilingProcessDaoImpl() {
        super(PilingProcessModel.class);
    }
}
