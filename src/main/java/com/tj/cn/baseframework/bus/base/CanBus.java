/*
 * Keeps one shared registry of bus nodes and relays component events between them. On the first
 * call to Instance, the constructor finds each class under the bus package carrying the Node
 * annotation. It instantiates those marked use, keys them by the annotation value and binds one
 * shared observer to each, then records which nodes listen to which subject. When a node reports a
 * component registering or unregistering, the observer forwards the event to every listening node
 * that is present. open and close start and stop all nodes, with the DB node handled first on open
 * and last on close.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.iot.IotNode;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.swiot.SwIotNode;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.upload.BusinessNode;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 节点总线：扫描带 Node 注解的节点并注册，转发节点间的组件注册通知
 */
public class CanBus {

    private static final String TAG = "CanBus";

    /**
     * Registered nodes keyed by their Node annotation value, such as "DB" or "SSM"; the typed
     * getters read from here.
     */
    private ConcurrentHashMap<String, BusNode> nodes = new ConcurrentHashMap<>();
    /**
     * Maps a subject node name to its listeners. Only the inner keys, the listener names, drive
     * dispatch; the inner values hold the subject's own node.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, BusNode>> map = new ConcurrentHashMap<>();

    /**
     * Each typed getter returns null if that key was never registered or had use false. It throws
     * ClassCastException if a node of another class holds the key.
     */
    public BusinessNode getBusiness() {
        return (BusinessNode) nodes.get("BUSINESS");
    }

    public IotNode getIot() {
        return (IotNode) nodes.get("IOT");
    }

    public LocationNode getLocation() {
        return (LocationNode) nodes.get("LOCATION");
    }

    public TrackNode getTrack() {
        return (TrackNode) nodes.get("TRACK");
    }

    public SsmNode getSsm() {
        return (SsmNode) nodes.get("SSM");
    }

    public ProcessNode getProcess() {
        return (ProcessNode) nodes.get("PROCESS");
    }

    public DbNode getDb() {
        return (DbNode) nodes.get("DB");
    }

    public StrategyNode getStrategy() {
        return (StrategyNode) nodes.get("STRATEGY");
    }

    public MouldNode getMould() {
        return (MouldNode) nodes.get("MOULD");
    }

    public SwIotNode getSwIot() {
        return (SwIotNode) nodes.get("SWIOT");
    }

    public BusNode get(String name) {
        return (BusNode) nodes.get(name);
    }


    /**
     * The holder class loads on the first call, so the constructor and its package scan run once,
     * on first use. JVM class initialisation makes that thread-safe.
     */
    public static CanBus Instance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final CanBus INSTANCE = new CanBus();
    }

    /**
     * The DB node must exist, or this throws NullPointerException. DB opens and ConfigUtil.init
     * runs before any other node opens; the loop includes DB as well and calls its open again.
     */
    public void open() {
        DbNode dbNode = (DbNode) nodes.get("DB");
        dbNode.open();
        ConfigUtil.init();
        for (BusNode node : nodes.values()) {
            node.open();
        }
    }

    public void close() {
        // The DB node closes last, as it opens first: IotComponent.stop still saves to it.
        BusNode dbNode = nodes.get("DB");
        for (BusNode node : nodes.values()) {
            if (node != dbNode) {
                node.close();
            }
        }
        dbNode.close();
    }

    private CanBus() {

        // One observer instance serves every node. When SSM reports a component, its listeners
        // SYS, PROCESS, TRACK, IOT, SWIOT and MOULD are looked up by name in nodes, and any not
        // registered are skipped.
        NodeObserver observer = new NodeObserver() {
            @Override
            public void componentRegister(String node, String component) {
                ConcurrentHashMap<String, BusNode> observers = map.get(node);
                if (observers != null) {
                    Set<Map.Entry<String, BusNode>> set = observers.entrySet();
                    for (Map.Entry<String, BusNode> entry : set) {
                        BusNode busNode = nodes.get(entry.getKey());
                        if (busNode != null) {
                            busNode.notifyOtherNodeRegister(node, component);
                        }
                    }
                }
            }

            @Override
            public void componentUnRegister(String node, String component) {
                ConcurrentHashMap<String, BusNode> observers = map.get(node);
                if (observers != null) {
                    Set<Map.Entry<String, BusNode>> set = observers.entrySet();
                    for (Map.Entry<String, BusNode> entry : set) {
                        BusNode busNode = nodes.get(entry.getKey());
                        if (busNode != null) {
                            busNode.notifyOtherNodeUnRegister(node, component);
                        }
                    }
                }
            }
        };

        Scanner scanner = new Scanner();
        Set<Class<?>> set = scanner.getAnnotationClasses("com.tj.cn.baseframework.bus", Node.class);
        for (Class<?> c : set) {
            try {
                // Needs an accessible no-argument constructor. A failure, including a class that
                // is not a BusNode, is logged and that class skipped, so the bus starts without
                // it.
                BusNode bean = (BusNode) c.newInstance();
                Node annotation = c.getAnnotation(Node.class);
                String key = annotation.value();
                boolean use = annotation.use();
                // Nodes with use false are still instantiated, but are never stored or bound to
                // the observer.
                if (use) {
                    nodes.put(key, bean);
                    bean.bindComponentObserver("CanBus", observer);
                }
            } catch (Exception ex) {
                Log.e(TAG, "" + ex.getMessage());
            }
        }

        // Arguments are subject then listener: here SYS will hear about components SSM registers.
        registerNode("SSM", "SYS");
        registerNode("SSM", "PROCESS");
        registerNode("SSM", "TRACK");
        registerNode("PROCESS", "IOT");
        registerNode("SSM", "IOT");

        registerNode("PROCESS", "SWIOT");
        registerNode("SSM", "SWIOT");

        registerNode("STRATEGY", "TRACK");
        registerNode("MOULD", "STRATEGY");
        registerNode("PROCESS", "STRATEGY");
        registerNode("SSM", "MOULD");

    }

    /**
     * The subject must already be in nodes. ConcurrentHashMap rejects a null value, so a missing
     * or disabled subject throws NullPointerException here during construction.
     */
    private void registerNode(String subject, String observer) {
        ConcurrentHashMap<String, BusNode> subjectMap = map.get(subject);
        if (subjectMap == null) {
            subjectMap = new ConcurrentHashMap<String, BusNode>();
            map.put(subject, subjectMap);
        }

        BusNode value = nodes.get(subject);

        subjectMap.put(observer, value);
    }

    /**
     * Removes one listener; an unknown subject or listener name is ignored.
     */
    private void unRegisterNode(String suject, String observer) {
        ConcurrentHashMap<String, BusNode> sujectMap = map.get(suject);
        if (sujectMap != null) {
            sujectMap.remove(observer);
        }
    }

}
