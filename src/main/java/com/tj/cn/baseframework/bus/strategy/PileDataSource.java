/*
 * Keeps the current pile list used by the map and by the auto strategy. A zone load runs on one
 * background thread; a cell load runs on the caller's thread. Both query through PilePointDaoImpl,
 * publish an unmodifiable list through setPiles while holding this object's lock, and then run the
 * single data-changed listener. Readers get a copy of whatever list is current, so they never see
 * a half-built one.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.util.Log;

import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.geo.CutToRid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 桩点表（PilePointModel）上的数据源：按桩区或按网格（RID）载入，按排、序排列。
 */
public class PileDataSource implements IDataSource {
    private static final String TAG = "PileDataSource";

    /**
     * A single daemon worker, so zone loads run in the order they were requested and never keep
     * the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile Runnable listener;
    /**
     * The list is replaced as a whole and never changed in place. It starts empty so readers need
     * no null check.
     */
    private volatile List<PilePointModel> piles = Collections.emptyList();

    @Override
    public void asynLoadData(final String siteIntervalId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PilePointModel> loaded = query("SiteIntervalId = ?", siteIntervalId);
                    // Uses the same monitor as loadAllData, so a zone load and a cell load never
                    // publish at the same moment.
                    synchronized (PileDataSource.this) {
                        setPiles(loaded);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "载入桩区失败:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public synchronized void loadAllData(boolean clear, int north, int east) {
        String rid = CutToRid.combine2Rid(north * CutToRid.CELL, east * CutToRid.CELL);
        List<PilePointModel> cell = query("Rid = ?", rid);
        // Merge example: current [A, B] and cell [B', C], where B' has B's UUID, give [A, B', C].
        // Old entries keep their order, reloaded ones are dropped, and the cell is appended, so
        // the merged list is not re-sorted as a whole.
        if (!clear) {
            List<PilePointModel> merged = new ArrayList<>();
            for (PilePointModel pile : piles) {
                boolean reloaded = false;
                for (PilePointModel model : cell) {
                    if (model.getUUID().equals(pile.getUUID())) {
                        reloaded = true;
                        break;
                    }
                }
                if (!reloaded) {
                    merged.add(pile);
                }
            }
            merged.addAll(cell);
            cell = merged;
        }
        setPiles(cell);
    }

    @Override
    public List<PilePointModel> getPilesInZone() {
        return new ArrayList<>(piles);
    }

    @Override
    public void setOnDataChangedListener(Runnable listener) {
        this.listener = listener;
    }

    private List<PilePointModel> query(String selection, String arg) {
        SqlParam param = new SqlParam.Builder(PilePointModel.class)
                .selection(selection, new String[]{arg})
                .orderBy("Row, Sequence")
                .build();
        return new PilePointDaoImpl().queryAll(param);
    }

    private void setPiles(List<PilePointModel> list) {
        piles = Collections.unmodifiableList(list);
        // Read once so that the null check and the call use the same listener. It runs on the
        // thread that set the list, with the lock still held.
        Runnable l = listener;
        if (l != null) {
            l.run();
        }
    }
}
