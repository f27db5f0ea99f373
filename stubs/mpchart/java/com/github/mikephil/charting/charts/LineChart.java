/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which no registry here
 * serves. Not the library's code: only the members GuideActivity_HBF calls, drawn plainly with
 * android.graphics: grid background, borders, the x axis and the enabled y axes with their
 * labels, each visible line (straight, or smoothed for CUBIC_BEZIER) with its fill, circles and
 * values, the legend, and the marker at a touched point. A window of setVisibleXRangeMaximum
 * x units is shown, its left edge set by moveViewToAnimated. There is no animation (animateX
 * and moveViewToAnimated take effect at once) and no dragging or pinch zoom.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

/**
 * Draws line data sets on an Android view with axes, grid lines, point values, a legend and a
 * marker for a touched entry. Each onDraw derives the visible x window (mLowX, mRangeX) and the
 * left and right y ranges from the data, the axis limits and the range and move settings, then
 * sets the plot rectangle mContent. xPx, yPx, the line and legend drawing, and touch hit-testing
 * all reuse those fields. Touch therefore selects nothing until a draw has set mRangeX above zero.
 */
public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private MarkerView mMarker;
    private Entry mHighlighted;

    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders = false;
    private boolean mTouchEnabled = true;
    private float mVisibleXRangeMaximum = 0f;
    private float mVisibleYRangeLeft = 0f;
    private float mVisibleYRangeRight = 0f;
    private float mViewLowX = Float.NaN;
    private float mViewCenterYLeft = Float.NaN;
    private float mViewCenterYRight = Float.NaN;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    /** 当前可见范围: x 的下限与宽度, 左右 Y 轴的上下限 */
    private float mLowX, mRangeX;
    private final float[] mLeftY = new float[2];
    private final float[] mRightY = new float[2];

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public LineData getLineData() {
        return mData;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** 本替代品不支持拖动 */
    public void setDragEnabled(boolean enabled) {
    }

    /** 本替代品不支持缩放 */
    public void setScaleEnabled(boolean enabled) {
    }

    /** 可触摸时, 按下处最近的点被选中并显示 marker */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** 本替代品不做动画, 直接重绘 */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    public void setVisibleYRangeMaximum(float maxYRange, YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            mVisibleYRangeLeft = maxYRange;
        } else {
            mVisibleYRangeRight = maxYRange;
        }
    }

    /**
     * 可见窗口左缘移到 xValue, 并以 yValue 为该轴可见范围的中心 (不做动画)
     */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        mViewLowX = xValue;
        if (axis == YAxis.AxisDependency.LEFT) {
            mViewCenterYLeft = yValue;
        } else {
            mViewCenterYRight = yValue;
        }
        invalidate();
    }

    /** 数据变化后调用: 已不在数据中的选中点被取消 */
    public void notifyDataSetChanged() {
        if (mHighlighted != null && !contains(mHighlighted)) {
            mHighlighted = null;
        }
        invalidate();
    }

    private boolean contains(Entry e) {
        if (mData == null) {
            return false;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i) == e) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mRangeX <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            mHighlighted = nearest(event.getX(), event.getY());
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Entry nearest(float px, float py) {
        Entry best = null;
        float bestDist = Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = xPx(e.getX()) - px;
                float dy = yPx(e.getY(), set.getAxisDependency()) - py;
                float dist = dx * dx + dy * dy;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = e;
                }
            }
        }
        return best;
    }

    private float xPx(float x) {
        return mContent.left + (x - mLowX) / mRangeX * mContent.width();
    }

    private float yPx(float y, YAxis.AxisDependency axis) {
        float[] r = axis == YAxis.AxisDependency.LEFT ? mLeftY : mRightY;
        return mContent.bottom - (y - r[0]) / (r[1] - r[0]) * mContent.height();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** 数据的 x 最小/最大值, 或某轴所依赖数据集的 y 最小/最大值 (axis 为 null 时取 x) */
    private float[] dataRange(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        boolean any = false;
        for (int pass = 0; pass < 2 && !any; pass++) {
            for (ILineDataSet set : mData.getDataSets()) {
                if (axis != null && pass == 0 && set.getAxisDependency() != axis) {
                    continue;
                }
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float v = axis == null ? e.getX() : e.getY();
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                    any = true;
                }
            }
        }
        return any ? new float[]{min, max} : new float[]{0f, 0f};
    }

    /** 按轴的设定与可见范围算出 [下限, 上限] */
    private void visibleY(YAxis axis, float visibleRange, float center, float[] out) {
        float[] data = dataRange(axis.getAxisDependency());
        float min = axis.getMinimum(data[0]);
        float max = axis.getMaximum(data[1]);
        if (!(max > min)) {
            max = min + 1f;
        }
        if (visibleRange > 0 && visibleRange < max - min) {
            float low = Float.isNaN(center) ? min : center - visibleRange / 2f;
            low = Math.max(min, Math.min(low, max - visibleRange));
            min = low;
            max = low + visibleRange;
        }
        out[0] = min;
        out[1] = max;
    }

    private static String format(float v) {
        return Math.abs(v - Math.round(v)) < 1e-3 ? String.valueOf(Math.round(v))
                : String.format(Locale.US, "%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The text is fixed here and there is no way to change it; the library shows "No chart
            // data available." unless setNoDataText changes it.
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // 可见范围
        float[] xData = dataRange(null);
        float minX = mXAxis.getMinimum(xData[0]);
        float maxX = mXAxis.getMaximum(xData[1]);
        if (!(maxX > minX)) {
            maxX = minX + 1f;
        }
        mRangeX = mVisibleXRangeMaximum > 0 ? Math.min(mVisibleXRangeMaximum, maxX - minX) : maxX - minX;
        mLowX = Float.isNaN(mViewLowX) ? minX : Math.max(minX, Math.min(mViewLowX, maxX - mRangeX));
        visibleY(mAxisLeft, mVisibleYRangeLeft, mViewCenterYLeft, mLeftY);
        visibleY(mAxisRight, mVisibleYRangeRight, mViewCenterYRight, mRightY);
        float[] xLabels = mXAxis.computeLabels(mLowX, mLowX + mRangeX);
        float[] leftLabels = mAxisLeft.computeLabels(mLeftY[0], mLeftY[1]);
        float[] rightLabels = mAxisRight.computeLabels(mRightY[0], mRightY[1]);

        // 图表区: 四周留出轴标签与图例的位置
        float legendText = dp(mLegend.getTextSize());
        List<ILineDataSet> sets = mData.getDataSets();
        int legendRows = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? sets.size() : 1;
        float legendHeight = mLegend.isEnabled() && !sets.isEmpty() ? legendRows * legendText * 1.5f : 0f;
        boolean legendOutside = legendHeight > 0 && !mLegend.isDrawInsideEnabled()
                && mLegend.getVerticalAlignment() != Legend.LegendVerticalAlignment.CENTER;
        float top = dp(8);
        float bottom = getHeight() - dp(8);
        float xLabelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) * 1.6f : 0f;
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += xLabelHeight;
        } else {
            bottom -= xLabelHeight;
        }
        if (legendOutside) {
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendHeight;
            } else {
                bottom -= legendHeight;
            }
        }
        float left = dp(8) + labelWidth(mAxisLeft, leftLabels);
        float right = getWidth() - dp(8) - labelWidth(mAxisRight, rightLabels);
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));

        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas, xLabels, leftLabels, rightLabels);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        int saveId = canvas.save();
        canvas.clipRect(mContent);
        for (ILineDataSet set : sets) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawLine(canvas, set);
            }
        }
        canvas.restoreToCount(saveId);
        drawLegend(canvas, sets, legendText, legendHeight);
        if (mMarker != null && mHighlighted != null) {
            ILineDataSet owner = null;
            for (ILineDataSet set : sets) {
                for (int i = 0; i < set.getEntryCount() && owner == null; i++) {
                    if (set.getEntryForIndex(i) == mHighlighted) {
                        owner = set;
                    }
                }
            }
            if (owner != null && owner.isVisible()) {
                float px = xPx(mHighlighted.getX());
                float py = yPx(mHighlighted.getY(), owner.getAxisDependency());
                if (mContent.contains(px, py)) {
                    mMarker.refreshContent(mHighlighted);
                    mMarker.draw(canvas, px, py);
                }
            }
        }
    }

    private float labelWidth(YAxis axis, float[] labels) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        mPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0;
        for (float v : labels) {
            w = Math.max(w, mPaint.measureText(format(v)));
        }
        return w + dp(4);
    }

    private void drawAxes(Canvas canvas, float[] xLabels, float[] leftLabels, float[] rightLabels) {
        mPaint.setStrokeWidth(dp(0.5f));
        float text = dp(mXAxis.getTextSize());
        if (mXAxis.isEnabled()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(text);
            boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
            for (float v : xLabels) {
                float x = xPx(v);
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(format(v), x, bottom ? mContent.bottom + text * 1.2f : mContent.top - text * 0.4f, mPaint);
            }
        }
        drawYAxis(canvas, mAxisLeft, leftLabels, mLeftY, mContent.left - dp(2), Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, rightLabels, mRightY, mContent.right + dp(2), Paint.Align.LEFT);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] labels, float[] range, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float text = dp(axis.getTextSize());
        mPaint.setTextAlign(align);
        mPaint.setTextSize(text);
        for (float v : labels) {
            float y = mContent.bottom - (v - range[0]) / (range[1] - range[0]) * mContent.height();
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(format(v), x, y + text / 3f, mPaint);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        YAxis.AxisDependency axis = set.getAxisDependency();
        boolean smooth = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
        Path path = new Path();
        float firstX = 0, prevX = 0, prevY = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPx(e.getX());
            float y = yPx(e.getY(), axis);
            if (i == 0) {
                path.moveTo(x, y);
                firstX = x;
            } else if (smooth) {
                // Both control points sit at the horizontal midpoint of each pair of points. The
                // library instead builds them from neighbouring points, scaled by the set's cubic
                // intensity.
                float mid = (prevX + x) / 2f;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(prevX, mContent.bottom);
            fill.lineTo(firstX, mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            // The fill takes the line colour and a fixed alpha of 85. The library uses the set's
            // own fill colour and fill alpha, set with setFillColor and setFillAlpha.
            mPaint.setColor(set.getColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        float radius = dp(set.getCircleRadius());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < mLowX || e.getX() > mLowX + mRangeX) {
                continue;
            }
            float x = xPx(e.getX());
            float y = yPx(e.getY(), axis);
            mPaint.setColor(set.getCircleColor());
            // Circles are drawn for every entry inside the visible window. The library skips them
            // when the set's circle drawing is turned off.
            canvas.drawCircle(x, y, radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2f, mPaint);
            }
            mPaint.setColor(set.getColor());
            // Values are always drawn here. The library draws them only when the set's value
            // drawing is on and no more entries are visible than the chart's maximum visible
            // count, which defaults to 100.
            canvas.drawText(format(e.getY()), x, y - radius - dp(2), mPaint);
        }
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets, float text, float height) {
        if (height <= 0) {
            return;
        }
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        boolean inside = mLegend.isDrawInsideEnabled();
        float rowHeight = text * 1.5f;
        float areaLeft = inside ? mContent.left : 0f;
        float areaRight = inside ? mContent.right : getWidth();
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = inside ? mContent.top : dp(4);
                break;
            case CENTER:
                y = (getHeight() - height) / 2f;
                break;
            default:
                y = inside ? mContent.bottom - height : getHeight() - height - dp(4);
                break;
        }
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.LEFT);
        int index = 0;
        while (index < sets.size()) {
            int end = vertical ? index + 1 : sets.size();
            float width = 0;
            for (int i = index; i < end; i++) {
                width += dp(sets.get(i).getFormSize()) + dp(4) + mPaint.measureText(label(sets.get(i))) + (i > index ? dp(12) : 0);
            }
            float x;
            switch (mLegend.getHorizontalAlignment()) {
                case CENTER:
                    x = (areaLeft + areaRight - width) / 2f;
                    break;
                case RIGHT:
                    x = areaRight - width - dp(4);
                    break;
                default:
                    x = areaLeft + dp(4);
                    break;
            }
            float centerY = y + rowHeight / 2f;
            for (int i = index; i < end; i++) {
                ILineDataSet set = sets.get(i);
                float form = dp(set.getFormSize());
                mPaint.setColor(set.getColor());
                if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2f, centerY, form / 2f, mPaint);
                } else {
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
                }
                x += form + dp(4);
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(label(set), x, centerY + text / 3f, mPaint);
                x += mPaint.measureText(label(set)) + dp(12);
            }
            y += rowHeight;
            index = end;
        }
    }

    private static String label(ILineDataSet set) {
        return set.getLabel() == null ? "" : set.getLabel();
    }
}
