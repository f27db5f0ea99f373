/*
 * Puts two piles 5 m apart into one grid cell and lays out a 400 by 400 pixel MapView whose map
 * reads them from a PileDataSource. It then taps three points, expecting the callback to name the
 * pile under each tap and nothing for an empty spot. The database is opened inside the test and
 * closed by close() after it.
 */
package com.tj.cn.baseframework.bus.track.map;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.baseframework.bus.strategy.PileDataSource;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.po.PilePointModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A tap on a pile of the map reports that pile. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BaseDbComponent db;

    @After
    public void close() {
        db.close();
    }

    private static void pile(String name, double north, double east) {
        ContentValues cv = new ContentValues();
        cv.put("UUID", name);
        cv.put("PileName", name);
        cv.put("DesignX", north);
        cv.put("DesignY", east);
        cv.put("PileDiameter", 500);
        // Cell 35000 north, 5000 east, which holds both design points: 3500050 north with 500050
        // and 500055 east.
        cv.put("Rid", 35000005000L);
        DbComponent.getDatabase().insert("PilePointModel", null, cv);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, so it is a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnPileReportsIt() {
        db = new BaseDbComponent("DB_BASE", new File(tmp.getRoot(), "base.db").getPath(), null);
        pile("A", 3500050, 500050);
        pile("B", 3500050, 500055); // 5 m east of A
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        final List<String> taps = new ArrayList<>();
        view.setCallBack(new MapViewCallBack() {
            @Override
            public void selected(PilePointModel entity) {
                taps.add(entity.getPileName());
            }
        });
        PileDataSource source = new PileDataSource();
        view.getMap().setDataSource(source);
        source.loadAllData(true, 35000, 5000); // the map centres on the first pile, A
        // Measuring and laying out give the view its 400 by 400 size, so (200, 200) is the centre
        // where the map puts A.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        tap(view, 200, 200);
        // screenX takes the east value and screenY the north value, giving the pixel of B's design
        // point.
        tap(view, view.getMap().screenX(500055), view.getMap().screenY(3500050));
        // 180 px below the centre, away from both piles; the expected list holds only two names,
        // so this tap must report nothing.
        tap(view, 200, 380); // no pile there
        assertEquals("[A, B]", taps.toString());
    }
}
