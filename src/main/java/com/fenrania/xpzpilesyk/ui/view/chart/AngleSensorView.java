/*
 * Draws a level-bubble gauge: an outer ring for MAX_DEGREE degrees, an inner ring for 1 degree,
 * cross-hairs, and a green bubble offset from the centre by the X and Y tilt. setData stores the
 * two angles and the verticality and invalidates. onDraw then draws the bubble and a one-line
 * label under the ring.
 */
package com.fenrania.xpzpilesyk.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 桩架倾角（水准泡）：圆心为竖直，泡的位置按 X（左右）、Y（前后）倾角偏离圆心，
 * 外圈为 MAX_DEGREE 度，超出时停在外圈上；下方显示两个角度与垂直度
 */
public class AngleSensorView extends View {

    private static final float MAX_DEGREE = 5f;

    private float mDegreeX;
    private float mDegreeY;
    private float mVerticality;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AngleSensorView(Context context) {
        super(context);
    }

    public AngleSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AngleSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param degreeX     左右倾角(度)，正为右
     * @param degreeY     前后倾角(度)，正为后
     * @param verticality 垂直度(%)
     */
    public void setData(float degreeX, float degreeY, float verticality) {
        mDegreeX = degreeX;
        mDegreeY = degreeY;
        mVerticality = verticality;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float text = 11 * density;
        // Leaves two text heights under the circle for the label, and a 2 dp margin around the
        // circle.
        float radius = Math.min(getWidth(), getHeight() - 2 * text) / 2f - 2 * density;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = radius + 2 * density;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        canvas.drawCircle(cx, cy, radius * 1f / MAX_DEGREE, mPaint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, mPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, mPaint);

        // Tilts are scaled so that MAX_DEGREE maps to 1. If the combined vector is longer than 1,
        // it is shortened to length 1 while keeping its direction. For example, X 6 and Y 8 give
        // 1.2 and 1.6, which has length 2 and becomes 0.6 and 0.8.
        float bx = mDegreeX / MAX_DEGREE;
        float by = mDegreeY / MAX_DEGREE;
        float length = (float) Math.sqrt(bx * bx + by * by);
        if (length > 1f) {
            bx /= length;
            by /= length;
        }
        float bubble = radius / 6f;
        // Moving the bubble centre at most radius − bubble keeps the whole bubble inside the outer
        // ring. Positive Y moves the bubble down the screen.
        float edge = radius - bubble;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(0x2E, 0xA0, 0x4A));
        canvas.drawCircle(cx + bx * edge, cy + by * edge, bubble, mPaint);

        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.CENTER);
        String label = String.format(Locale.CHINA, "X:%.2f° Y:%.2f° %.2f%%", mDegreeX, mDegreeY, mVerticality);
        float width = mPaint.measureText(label);
        // A label wider than the view is drawn at a text size scaled by view width / label width,
        // so it just fits.
        if (width > getWidth()) {
            mPaint.setTextSize(text * getWidth() / width);
        }
        canvas.drawText(label, cx, cy + radius + text * 1.4f, mPaint);
    }
}
