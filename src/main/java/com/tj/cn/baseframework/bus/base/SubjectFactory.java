/*
 * Single-method factory; create takes no arguments and returns the subject.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 由传感器服务在第一次绑定观察者时创建其被观察者。
 */
public interface SubjectFactory<S> {
    S create();
}
