/*
 * Holds a sensor's devices and the subject that passes readings on to observers. Devices are
 * opened as they are registered. The subject is created on the first bind, under a lock so that
 * concurrent first binds share one instance. close shuts every registered device and forgets them.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 传感器服务：持有设备（registerDevice 即开始收发）和被观察者。被观察者在第一次 bindSubject 时
 * 由工厂创建，之前解析出的数值因 subject 为 null 而丢弃。close 关闭所有设备，SSM 重建服务前调用。
 */
public class SensorServer<O extends Observer, S extends Subject<O>> {
    protected final String sensorKey;
    protected volatile S subject;
    private final SubjectFactory<S> factory;
    private final List<SensorDevice> devices = new CopyOnWriteArrayList<>();

    /** 不解析读数的服务（上传、物联网、电台、同步）用的普通被观察者 */
    protected static final SubjectFactory<Subject<Observer>> PLAIN_SUBJECT = new SubjectFactory<Subject<Observer>>() {
        @Override
        public Subject<Observer> create() {
            return new Subject<>();
        }
    };

    public SensorServer(String sensorKey, SubjectFactory<S> factory) {
        this.sensorKey = sensorKey;
        this.factory = factory;
    }

    /**
     * A null device is ignored. The device is added before open, so close still reaches it if open
     * throws.
     */
    protected void registerDevice(SensorDevice device) {
        if (device == null) {
            return;
        }
        devices.add(device);
        device.open();
    }

    /**
     * The null check and create sit under the lock so two first callers cannot each build a
     * subject; the bind itself runs outside it.
     */
    public void bindSubject(String tag, O observer) {
        synchronized (this) {
            if (subject == null) {
                subject = factory.create();
            }
        }
        subject.bind(tag, observer);
    }

    public void unBindSubject(String tag) {
        // Before any bind there is no subject, so unbinding is a no-op.
        S s = subject;
        if (s != null) {
            s.unBind(tag);
        }
    }

    public void close() {
        // The copy-on-write list lets this loop run while another thread registers a device;
        // clearing afterwards makes a second close do nothing.
        for (SensorDevice device : devices) {
            device.close();
        }
        devices.clear();
    }
}
