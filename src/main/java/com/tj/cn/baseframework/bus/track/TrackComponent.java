/*
 * Connects the strategy layer to the map. It passes the strategy's data source to whichever
 * TrackMap is bound, and registers an observer under key TRACK that forwards mould positions to
 * that map. Binding to the strategy and binding to the map are independent, so either can happen
 * first.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.strategy.StrategyObserve;
import com.tj.cn.baseframework.bus.strategy.StrategySource;
import com.tj.cn.baseframework.bus.track.map.TrackMap;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;

/**
 * 地图数据组件：地图的桩来自策略节点的数据源，桩机位置来自策略的 isHaveWorking。
 */
public class TrackComponent {
    private static final String TAG = "TRACK";

    private final IDataSource dataSource;
    /**
     * Written by bindMap and read on the strategy notification thread. It is therefore volatile
     * and read once into a local.
     */
    private volatile TrackMap map;

    private final StrategyObserve observe = new StrategyObserve() {
        @Override
        public void isHaveWorking(MouldTrack track) {
            TrackMap m = map;
            if (m != null) {
                m.setTrack(track);
            }
        }

        @Override
        public void selected(PilePointModel entity) {
        }

        @Override
        public void selected(PilePointModel entity, PilePointModel entityright) {
        }

        // Always declines, so this observer never by itself puts StrategyNode into the working
        // state.
        @Override
        public boolean openWork(PilePointModel modelleft, PilePointModel modelright) {
            return false;
        }

        @Override
        public boolean closeWork(PilePointModel modelleft, PilePointModel modelright) {
            return false;
        }

        @Override
        public void rotaryCar(double angle) {
        }

        @Override
        public void working(PilingProcessModel model, int number) {
        }
    };

    /**
     * The data source may be null if no strategy node existed when this was created.
     */
    TrackComponent(IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public IDataSource getDataSource() {
        return dataSource;
    }

    public void bindMap(TrackMap map) {
        this.map = map;
        if (map != null) {
            map.setDataSource(dataSource);
        }
    }

    void bindStrategy(StrategySource source) {
        source.bindObserver(TAG, observe);
    }

    void unBindStrategy(StrategySource source) {
        source.unBindObserver(TAG);
    }
}
