/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the library's code: only the members GuideActivity_HBF calls, and the getters LineChart
 * draws with.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet {

    void setVisible(boolean visible);

    boolean isVisible();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry e);

    String getLabel();

    int getColor();

    int getCircleColor();

    boolean isDrawCircleHoleEnabled();

    float getLineWidth();

    float getCircleRadius();

    float getValueTextSize();

    boolean isDrawFilledEnabled();

    float getFormSize();

    LineDataSet.Mode getMode();

    YAxis.AxisDependency getAxisDependency();
}
