/*
 * Specializes the generic BaseDaoImpl for PipeMachine rows, passing the model class to the base
 * constructor.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.dao.PipeMachineDao;
import com.tj.cn.baseframework.po.PipeMachine;

public class PipeMachineDaoImpl extends BaseDaoImpl<PipeMachine> implements PipeMachineDao {

    public PipeMachineDaoImpl() {
        super(PipeMachine.class);
    }
}
