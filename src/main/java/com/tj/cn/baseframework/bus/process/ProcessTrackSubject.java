/*
 * Fans out piling-process records to ProcessTrackObserver instances registered under string keys.
 * processTrack delivers records meant for storage and upload, and displayTrack delivers those
 * meant for the screen. Both wrap the observer call in an ObserverNotify handed to notifySubject.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 打桩过程被观察者：在调用线程中同步通知所有观察者。
 */
public class ProcessTrackSubject extends Subject<ProcessTrackObserver> {

    public void addObserver(String key, ProcessTrackObserver observer) {
        bind(key, observer);
    }

    public void removeObserver(String key) {
        unBind(key);
    }

    public void processTrack(final PilingProcessModel data) {
        notifySubject(new ObserverNotify<ProcessTrackObserver>() {
            @Override
            public void notify(ProcessTrackObserver observer) {
                observer.ownerTrackNotify(data);
            }
        });
    }

    /**
     * side is passed through unchanged; each observer decides between left and right, with 1
     * meaning left.
     */
    public void displayTrack(final PilingProcessModel data, final int side) {
        notifySubject(new ObserverNotify<ProcessTrackObserver>() {
            @Override
            public void notify(ProcessTrackObserver observer) {
                observer.displayTrackNotify(data, side);
            }
        });
    }
}
