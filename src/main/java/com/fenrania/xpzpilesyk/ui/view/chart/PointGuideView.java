/*
 * Draws a pile-guidance target: the machine as a blue dot at the centre and the target as a red
 * dot placed by its front and right offsets, over two rings and cross-hairs. setData stores the
 * offsets, picks the display scale and invalidates. onDraw maps metres to pixels by radius / mZoom
 * and labels the outer ring with that scale.
 */
package com.fenrania.xpzpilesyk.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对桩引导：圆心为桩机，红点为目标桩相对桩机的位置（前、右，单位 m）。
 * 显示半径（getZoom）取 ZOOMS 中能容下目标的最小一档，内圈为其一半。
 */
public class PointGuideView extends View {

    private static final double[] ZOOMS = {0.05, 0.1, 0.2, 0.5, 1, 2, 5, 10, 20, 50, 100, 200, 500};

    private float mFront;
    private float mRight;
    private double mZoom = ZOOMS[0];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointGuideView(Context context) {
        super(context);
    }

    public PointGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当前显示半径(m)
     */
    public double getZoom() {
        return mZoom;
    }

    /**
     * @param front 目标在前方的距离(m)，负为后方
     * @param right 目标在右侧的距离(m)，负为左侧
     */
    public void setData(float front, float right) {
        mFront = front;
        mRight = right;
        double distance = Math.sqrt(front * front + right * right);
        // Starts from the largest scale, so a target beyond every entry keeps 500 m and is drawn
        // outside the outer ring.
        mZoom = ZOOMS[ZOOMS.length - 1];
        for (double zoom : ZOOMS) {
            // Picks the first, and so the smallest, scale that is not below the distance. Front 3
            // and right 4 give distance 5 and scale 5.
            if (distance <= zoom) {
                mZoom = zoom;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float text = 10 * density;
        float radius = Math.min(getWidth(), getHeight()) / 2f - text;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density);
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        canvas.drawCircle(cx, cy, radius / 2f, mPaint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, mPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Scales under 1 m print in centimetres, so 0.2 prints as 20cm; other scales print in
        // whole metres.
        String scale = mZoom < 1 ? Math.round(mZoom * 100) + "cm" : Math.round(mZoom) + "m";
        canvas.drawText(scale, cx + 2 * density, cy - radius - 2 * density, mPaint);

        float px = (float) (mRight / mZoom) * radius;
        // Front is negated because screen y grows downward, so a target ahead is drawn above the
        // centre. In the 3, 4 example the dot sits 0.8 radius to the right and 0.6 radius up.
        float py = (float) (-mFront / mZoom) * radius;
        mPaint.setColor(Color.BLUE);
        canvas.drawCircle(cx, cy, 3 * density, mPaint);
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx + px, cy + py, 5 * density, mPaint);
    }
}
