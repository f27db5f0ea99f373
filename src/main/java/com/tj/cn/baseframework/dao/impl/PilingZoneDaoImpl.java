/*
 * Specializes the generic BaseDaoImpl for PilingZoneModel rows, passing the model class to the
 * base constructor.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.po.PilingZoneModel;

public class PilingZoneDaoImpl extends BaseDaoImpl<PilingZoneModel> implements PilingZoneDao {

    public PilingZoneDaoImpl() {
        super(PilingZoneModel.class);
    }
}
