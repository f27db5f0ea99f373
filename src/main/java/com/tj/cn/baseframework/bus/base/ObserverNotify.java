/*
 * One action applied per observer; Subject catches its RuntimeExceptions per observer.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 一次通知：Subject.notifySubject 对每个已绑定的观察者调用一次 notify。
 */
public interface ObserverNotify<O> {
    void notify(O observer);
}
