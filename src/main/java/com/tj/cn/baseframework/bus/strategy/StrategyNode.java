/*
 * Feeds mould positions and piling process records into StrategySource. In auto mode it also runs
 * a small selection state machine guarded by this object's lock. The mould and process bindings
 * are redone whenever the MOULD or PROCESS node registers. The state machine runs only on RTK
 * fixed epochs and has three states: selecting, working (opened), and waiting after a close until
 * a different WorkShop is bound.
 */
package com.tj.cn.baseframework.bus.strategy;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

import java.util.List;

/**
 * 策略节点：把桩机位置（MOULD）和打桩过程记录（PROCESS 的 WorkShop）交给 StrategySource 的观察者。
 * 自动策略（registerAuto）在每个固定解历元选离桩模最近的未完成桩（双打时次近的为右桩），选中的桩变化时通知
 * selected；桩模进入选中桩的半径内时 openWork，作业中桩模离开该桩超过桩径时 closeWork，界面结束该桩作业（解绑
 * PROCESS 的 WorkShop）之前不再选桩，因为界面结束的是它当前选中的桩。
 * 手动策略（registeManual）不选桩，由界面选。切换策略时 StrategySource 及其观察者不变。
 */
@Node("STRATEGY")
public class StrategyNode extends BusNode {
    private static final String TAG = "STRATEGY";

    private final StrategySource strategySource = new StrategySource();
    private final PileDataSource dataSource = new PileDataSource();
    /**
     * Volatile because the mould callback reads it before taking the lock.
     */
    private volatile boolean auto;
    private MouldComponent mould;
    private WorkShop workShop;
    private PilePointModel left, right;
    private boolean opened;
    /**
     * The WorkShop that was bound when work last closed. While it is still the bound one, no new
     * pile is picked.
     */
    private WorkShop closed;

    public StrategySource getStrategy() {
        return strategySource;
    }

    public IDataSource getDataSource() {
        return dataSource;
    }

    public synchronized void registerAuto() {
        auto = true;
    }

    /**
     * Clears the selection and the working flag but leaves closed unchanged.
     */
    public synchronized void registeManual() {
        auto = false;
        left = null;
        right = null;
        opened = false;
    }

    @Override
    public void open() {
        // The mode is read from the saved config each time the node opens, replacing any earlier
        // registerAuto or registeManual call.
        auto = ConfigUtil.getInstance().getAutoStrategy();
        bindMould();
        bindProcess();
        registerComponent(ComponentType.STRATEGY_COMPONENT);
    }

    @Override
    public synchronized void close() {
        if (mould != null) {
            mould.unBindSubject(TAG);
            mould = null;
        }
        if (workShop != null) {
            workShop.unBindProcessTrackObserver(TAG);
            workShop = null;
        }
        unRegisterComponent(ComponentType.STRATEGY_COMPONENT);
    }

    @Override
    public void notifyOtherNodeRegister(String node, String component) {
        if ("MOULD".equals(node)) {
            bindMould();
        } else if ("PROCESS".equals(node)) {
            bindProcess();
        }
    }

    @Override
    public void notifyOtherNodeUnRegister(String node, String component) {
        // ProcessNode 注销时仍持有原 WorkShop，所以直接解绑
        if ("PROCESS".equals(node)) {
            synchronized (this) {
                if (workShop != null) {
                    workShop.unBindProcessTrackObserver(TAG);
                    workShop = null;
                }
            }
        }
    }

    private synchronized void bindMould() {
        MouldNode node = CanBus.Instance().getMould();
        MouldComponent component = node == null ? null : node.getMould();
        // Does nothing when MOULD has no component yet or this same component is already bound.
        if (component == null || component == mould) {
            return;
        }
        mould = component;
        component.bindSubject(TAG, new MouldObserver() {
            @Override
            public void mouldTrackNotify(MouldTrack track) {
                // Every position goes to observers whatever its GPS quality. Only selection is
                // limited to fixed solutions.
                strategySource.isHaveWorking(track);
                if (auto && track.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                    autoStrategy(track);
                }
            }
        });
    }

    private synchronized void bindProcess() {
        ProcessNode node = CanBus.Instance().getProcess();
        WorkShop current = node == null ? null : node.getWorkShop();
        // Equal references, including both being null, mean there is nothing to rebind.
        if (current == workShop) {
            return;
        }
        if (workShop != null) {
            workShop.unBindProcessTrackObserver(TAG);
        }
        workShop = current;
        if (current != null) {
            current.bindProcessTrackObserver(TAG, new ProcessTrackObserver() {
                @Override
                public void displayTrackNotify(PilingProcessModel data, int side) {
                    strategySource.working(data, side);
                }
            });
        }
    }

    private synchronized void autoStrategy(MouldTrack track) {
        // While working, only the exit test runs. Example: with a pile diameter of 600, work
        // closes when the mould is more than 0.6 from the design point, while opening needed 0.3
        // or less. Small jitter around the pile therefore does not end the work.
        if (opened) {
            if (distance(track, left) > left.getPileDiameter() / 1000.0) {
                opened = false;
                closed = workShop;
                strategySource.closeWork(left, right);
            }
            return;
        }
        // After a close, selection waits until PROCESS supplies a different WorkShop or none at
        // all.
        if (closed != null && closed == workShop) {
            return;
        }
        PilePointModel nearest = null, second = null;
        double d1 = Double.MAX_VALUE, d2 = Double.MAX_VALUE;
        List<PilePointModel> piles = dataSource.getPilesInZone();
        for (PilePointModel pile : piles) {
            if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                continue;
            }
            double d = distance(track, pile);
            // Keeps the two smallest distances. Example: unfinished piles at 5, 2 and 3 give
            // nearest 2 and second 3. A distance equal to the nearest becomes the second.
            if (d < d1) {
                second = nearest;
                d2 = d1;
                nearest = pile;
                d1 = d;
            } else if (d < d2) {
                second = pile;
                d2 = d;
            }
        }
        // Only a setting of 2 keeps a right pile. Any other value selects a single pile.
        if (ConfigUtil.getInstance().getSumAx() != 2) {
            second = null;
        }
        // Observers hear about a selection only when either pile's UUID changes, not on every
        // epoch.
        if (!same(nearest, left) || !same(second, right)) {
            left = nearest;
            right = second;
            strategySource.selected(left, right);
        }
        if (left != null && d1 <= left.getPileDiameter() / 2000.0) {
            // If no observer accepts, the node stays in the selecting state and tries to open
            // again on the next fixed epoch.
            opened = strategySource.openWork(left, right);
        }
    }

    private static double distance(MouldTrack track, PilePointModel pile) {
        double dx = pile.getDesignX() - track.getMouldX();
        double dy = pile.getDesignY() - track.getMouldY();
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static boolean same(PilePointModel a, PilePointModel b) {
        // Two nulls match and one null does not. Otherwise the piles match by UUID.
        return a == null ? b == null : b != null && a.getUUID().equals(b.getUUID());
    }
}
