/*
 * Builds a six-column grid the way GuideActivity_HBF's meter grids are built, with CustomAdapter
 * over a 30-value array and MyItemDecoration. It checks the layout and that updateData replaces
 * the cells.
 */
package com.fenrania.xpzpilesyk.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.ui.view.chart.MyItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {

    /** As GuideActivity_HBF's linear-meter grids: 6 columns, a 6 px divider, 30 cells, then updateData. */
    @Test
    public void gridLaysOutOneCellPerValueAndFollowsUpdates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        // Six columns, so cell index 6, the seventh cell, is the first of the second row.
        grid.setLayoutManager(new GridLayoutManager(activity, 6));
        // The 6 checked as the gap between cells below is this divider's width.
        grid.addItemDecoration(new MyItemDecoration(activity, 0, 6, Color.BLACK));
        String[] cells = new String[30];
        Arrays.fill(cells, "0");
        CustomAdapter adapter = new CustomAdapter(cells);
        grid.setAdapter(adapter);
        // setContentView attaches the grid so the idle below measures it and lays out all 30
        // cells.
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30, grid.getChildCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        View seventh = grid.getChildAt(6);
        assertEquals(first.getLeft(), seventh.getLeft());          // 7th cell starts row 2
        assertTrue(seventh.getTop() >= first.getBottom() + 6);     // divider below
        assertTrue(second.getLeft() >= first.getRight() + 6);      // divider right
        assertEquals("0", ((TextView) seventh).getText().toString());

        // updateData replaces the whole array, so two values leave two cells.
        adapter.updateData("1.5,2.5".split(","));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertEquals("2.5", ((TextView) grid.getChildAt(1)).getText().toString());
    }
}
