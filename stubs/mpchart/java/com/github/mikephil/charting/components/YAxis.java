/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the library's code: only the members GuideActivity_HBF calls.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** 数据集按哪一侧的 Y 轴换算 */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
