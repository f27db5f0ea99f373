/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the library's code: only the members GuideActivity_HBF calls.
 */
package com.github.mikephil.charting.data;

import android.util.Log;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图的全部数据集, 按加入顺序编号
 */
public class LineData {

    private final List<ILineDataSet> mDataSets = new ArrayList<>();

    public LineData() {
    }

    public void addDataSet(ILineDataSet d) {
        if (d != null && !mDataSets.contains(d)) {
            mDataSets.add(d);
        }
    }

    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set == null) {
            Log.e("addEntry", "Cannot add Entry because dataSetIndex too high or too low.");
            return;
        }
        // The library also updates the data's minimum and maximum after adding an entry; nothing
        // is recalculated here.
        set.addEntry(e);
    }

    /**
     * 数据变化后调用; 本替代品绘制时才计算范围, 这里无须缓存
     */
    public void notifyDataChanged() {
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }
}
