/*
 * The callbacks that StrategySource delivers to each bound observer. openWork and closeWork return
 * whether the observer accepted. StrategySource ORs the answers, and StrategyNode enters the
 * working state only when at least one observer returned true.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 策略观察者：桩机位置、选桩、开始/结束作业、打桩过程记录
 */
public interface StrategyObserve extends Observer {

    /**
     * 桩机位置，每个 GNSS 历元一次
     */
    void isHaveWorking(MouldTrack track);

    void selected(PilePointModel entity);

    /**
     * 自动策略选中的桩，左桩与右桩（单打时右桩为 null）
     */
    void selected(PilePointModel entity, PilePointModel entityright);

    /**
     * 自动策略：桩机到达选中的桩，开始作业
     */
    boolean openWork(PilePointModel modelleft, PilePointModel modelright);

    /**
     * 自动策略：桩机离开作业中的桩，结束作业
     */
    boolean closeWork(PilePointModel modelleft, PilePointModel modelright);

    void rotaryCar(double angle);

    /**
     * 打桩过程记录，number 1 为左桩，其他为右桩
     */
    void working(PilingProcessModel model, int number);
}
