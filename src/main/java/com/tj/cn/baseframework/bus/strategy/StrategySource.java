/*
 * Wraps each event in an ObserverNotify and hands it to StrategySubject, which applies it to the
 * observers bound under their keys. Binding is public. Raising events is package-private, so code
 * outside the strategy package can observe but cannot raise events.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 策略的被观察者：观察者按键保存，自动/手动策略切换时保留。
 */
public class StrategySource {

    private final StrategySubject subject = new StrategySubject();

    public void bindObserver(String key, StrategyObserve observe) {
        subject.bind(key, observe);
    }

    public void unBindObserver(String key) {
        subject.unBind(key);
    }

    /**
     * Raised for every mould position, before any auto-selection step.
     */
    void isHaveWorking(final MouldTrack track) {
        subject.send(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.isHaveWorking(track);
            }
        });
    }

    void working(final PilingProcessModel model, final int number) {
        subject.send(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.working(model, number);
            }
        });
    }

    void selected(final PilePointModel left, final PilePointModel right) {
        subject.send(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                observer.selected(left, right);
            }
        });
    }

    /**
     * @return 有观察者接受（返回 true）
     */
    boolean openWork(final PilePointModel left, final PilePointModel right) {
        // A one-element array because the anonymous class can capture only effectively final
        // locals. The |= operator still makes the call each time, so every observer is asked even
        // after one accepts. The result is true if any observer returned true.
        final boolean[] accepted = {false};
        subject.send(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                accepted[0] |= observer.openWork(left, right);
            }
        });
        return accepted[0];
    }

    boolean closeWork(final PilePointModel left, final PilePointModel right) {
        final boolean[] accepted = {false};
        subject.send(new ObserverNotify<StrategyObserve>() {
            @Override
            public void notify(StrategyObserve observer) {
                accepted[0] |= observer.closeWork(left, right);
            }
        });
        return accepted[0];
    }

    /**
     * Lets the outer class reach Subject's notifySubject through send.
     */
    private static class StrategySubject extends Subject<StrategyObserve> {
        void send(ObserverNotify<StrategyObserve> notify) {
            notifySubject(notify);
        }
    }
}
