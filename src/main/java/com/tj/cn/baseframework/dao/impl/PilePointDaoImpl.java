/*
 * Specializes the generic BaseDaoImpl for PilePointModel rows, passing the model class to the base
 * constructor.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.po.PilePointModel;

public class PilePointDaoImpl extends BaseDaoImpl<PilePointModel> implements PilePointDao {

    public PilePointDaoImpl() {
        super(PilePointModel.class);
    }
}
