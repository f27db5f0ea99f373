/*
 * Generic observer registry that subclasses drive through notifySubject, which applies one
 * ObserverNotify to each bound observer in turn.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 被观察者：观察者按标签保存，同一标签再次绑定时替换旧的观察者，解绑只移除该标签的观察者。
 * 通知可在读取线程中进行，同时界面线程绑定或解绑。
 */
public class Subject<O extends Observer> {
    private static final String TAG = "Subject";

    private final Map<String, O> observers = new ConcurrentHashMap<>();

    public void bind(String tag, O observer) {
        // ConcurrentHashMap rejects null keys and values, so nulls are ignored here instead of
        // throwing.
        if (tag == null || observer == null) {
            return;
        }
        observers.put(tag, observer);
    }

    public void unBind(String tag) {
        if (tag == null) {
            return;
        }
        observers.remove(tag);
    }

    protected void notifySubject(ObserverNotify<O> notify) {
        for (O observer : observers.values()) {
            // Only RuntimeException is caught; an Error still ends the loop and reaches the
            // caller.
            try {
                notify.notify(observer);
            } catch (RuntimeException e) {
                // 一个观察者出错不影响其他观察者
                Log.e(TAG, "观察者通知失败:" + e.getMessage());
            }
        }
    }
}
