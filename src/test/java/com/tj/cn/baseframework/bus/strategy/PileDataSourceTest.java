/*
 * Fills a temporary PilePointModel table with three piles and checks which of them PileDataSource
 * exposes through getPilesInZone. Whole grid cells are loaded with replace or add, and one zone is
 * loaded on a background path that reports through the data-changed listener. Each test gets its
 * own database file from the TemporaryFolder, so each starts empty.
 */
package com.tj.cn.baseframework.bus.strategy;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.geo.CutToRid;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Piles from the PilePointModel table by grid cell and by zone. */
@RunWith(RobolectricTestRunner.class)
public class PileDataSourceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BaseDbComponent db;
    private final PileDataSource source = new PileDataSource();

    @Before
    public void open() {
        db = new BaseDbComponent("DB_BASE", new File(tmp.getRoot(), "base.db").getPath(), null);
        // B is inserted before A but carries the higher Sequence, so the [A, B] order the tests
        // expect cannot come from insert order.
        pile("B", 2, 3500090, 500090, "Z1");
        pile("A", 1, 3500010, 500010, "Z1");
        // Cells are hundred-metre steps of north and east: A and B give 35000 and 5000, while C's
        // north 3500110 gives 35001 with the same east 5000.
        pile("C", 3, 3500110, 500010, "Z2"); // the cell to the north
    }

    @After
    public void close() {
        db.close();
    }

    private static void pile(String name, int sequence, double north, double east, String zone) {
        ContentValues cv = new ContentValues();
        cv.put("Row", 1);
        cv.put("Sequence", sequence);
        cv.put("UUID", name);
        cv.put("PileName", name);
        cv.put("DesignX", north);
        cv.put("DesignY", east);
        cv.put("SiteIntervalId", zone);
        cv.put("Rid", Long.parseLong(CutToRid.combine2Rid(north, east)));
        DbComponent.getDatabase().insert("PilePointModel", null, cv);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (PilePointModel p : source.getPilesInZone()) names.add(p.getPileName());
        return names;
    }

    @Test
    public void loadAllDataLoadsOneCellReplacingOrAdding() {
        source.loadAllData(true, 35000, 5000);
        assertEquals("[A, B]", names().toString());
        // false adds cell 35001/5000 to what is already loaded, so C joins A and B; the true load
        // after it replaces everything with that cell alone.
        source.loadAllData(false, 35001, 5000);
        assertEquals("[A, B, C]", names().toString());
        source.loadAllData(true, 35001, 5000);
        assertEquals("[C]", names().toString());
    }

    @Test
    public void asynLoadDataLoadsTheZoneAndTellsListeners() throws Exception {
        final Object done = new Object();
        source.setOnDataChangedListener(new Runnable() {
            @Override
            public void run() {
                synchronized (done) {
                    done.notifyAll();
                }
            }
        });
        // asynLoadData starts while this thread holds done, so the listener's notifyAll cannot run
        // until wait has released the monitor, and the signal is not lost; if it never comes, wait
        // gives up after 5 s and the assertion decides.
        synchronized (done) {
            source.asynLoadData("Z1");
            done.wait(5000);
        }
        assertEquals("[A, B]", names().toString());
    }
}
