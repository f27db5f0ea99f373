/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the library's code: only the members GuideActivity_HBF calls on XAxis and YAxis.
 */
package com.github.mikephil.charting.components;

/**
 * 坐标轴: 范围、刻度间隔与标签数
 */
public abstract class AxisBase {

    private boolean mEnabled = true;
    private boolean mCustomMin = false;
    private boolean mCustomMax = false;
    private float mAxisMinimum;
    private float mAxisMaximum;
    private float mGranularity = 0f;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    /** 取设定的最小值, 未设定时取数据的最小值 */
    public float getMinimum(float dataMin) {
        return mCustomMin ? mAxisMinimum : dataMin;
    }

    /** 取设定的最大值, 未设定时取数据的最大值 */
    public float getMaximum(float dataMax) {
        return mCustomMax ? mAxisMaximum : dataMax;
    }

    /** 刻度的最小间隔 */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force 为 false 时标签落在整齐的数值上, 个数约为 count */
    public void setLabelCount(int count, boolean force) {
        // Counts below 2 become 2, as in the library, but the library also caps the count at 25,
        // which this stub does not.
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    /** dp */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * 可见范围 [min, max] 内的刻度值
     */
    public float[] computeLabels(float min, float max) {
        float range = max - min;
        if (!(range > 0)) {
            return new float[]{min};
        }
        float step = range / (mLabelCount - 1);
        if (!mForceLabels) {
            double mag = Math.pow(10, Math.floor(Math.log10(step)));
            double norm = step / mag;
            step = (float) ((norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag);
        }
        if (mGranularity > 0 && step < mGranularity) {
            step = mGranularity;
        }
        float first = mForceLabels ? min : (float) (Math.ceil(min / step) * step);
        int n = (int) Math.floor((max - first) / step + 1e-4) + 1;
        n = Math.max(1, Math.min(n, 50));
        float[] labels = new float[n];
        for (int i = 0; i < n; i++) {
            labels[i] = first + i * step;
        }
        return labels;
    }
}
