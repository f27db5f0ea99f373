/*
 * Draws a half-circle gauge: a grey track, a blue arc and a red needle for the current angle,
 * evenly spaced tick labels, a reading and a title. chartLabels picks one of the preset dials and
 * refreshes the text. setAngle only stores the angle, so callers follow it with chartRender and
 * then invalidate. chartRender clamps the needle to 0..180 and scales the reading by the dial's
 * value per degree, and onDraw paints both.
 */
package com.fenrania.xpzpilesyk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 半圆仪表盘：指针角度 0~180 度。chartLabels 选择表盘（名称、单位、刻度），
 * setAngle 设置角度，chartRender 按角度重算指针与读数，之后 invalidate 重绘。
 * 速度表的角度为 速度×90（0~2 m/min），其余表的角度即读数（0~180）。
 */
public class GaugeChart01View extends View {

    private String mTitle = "";
    private String mUnit = "";
    private String[] mTicks = {"0", "45", "90", "135", "180"};
    /** 每度代表的读数 */
    private float mValuePerDegree = 1f;

    private float mAngle;
    private float mNeedleAngle;
    private String mValueText = "0";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public GaugeChart01View(Context context) {
        super(context);
        chartRender();
    }

    public GaugeChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
        chartRender();
    }

    public GaugeChart01View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chartRender();
    }

    /**
     * 选择表盘：1 速度，2 左浆量，3 右浆量，4 左电流，5 右电流
     */
    public void chartLabels(int type) {
        // Any type other than 1 to 4 falls through to the default branch and is labelled 右电流.
        switch (type) {
            case 1:
                mTitle = "速度";
                mUnit = "m/min";
                mTicks = new String[]{"0", "0.5", "1.0", "1.5", "2.0"};
                mValuePerDegree = 1f / 90f;
                break;
            case 2:
            case 3:
                mTitle = type == 2 ? "左浆量" : "右浆量";
                mUnit = "L/min";
                mTicks = new String[]{"0", "45", "90", "135", "180"};
                mValuePerDegree = 1f;
                break;
            default:
                mTitle = type == 4 ? "左电流" : "右电流";
                mUnit = "A";
                mTicks = new String[]{"0", "45", "90", "135", "180"};
                mValuePerDegree = 1f;
                break;
        }
        // Refreshes the reading text for the new unit and scale, but does not invalidate the view.
        chartRender();
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    /**
     * 按当前角度重算指针位置（限制在 0~180 度）与读数文字
     */
    public void chartRender() {
        // Math.min and Math.max return NaN for NaN input, so NaN is replaced by 0 first.
        float angle = Float.isNaN(mAngle) ? 0f : mAngle;
        mNeedleAngle = Math.max(0f, Math.min(180f, angle));
        // Uses the unclamped angle, so the reading can pass the dial range while the needle stays
        // at an end. On type 1, angle 90 gives 90 × 1/90 = 1.00.
        float value = angle * mValuePerDegree;
        // Fractional scales (the speed dial) get two decimals and the others get none, so 45
        // degrees on type 2 reads "45 L/min".
        mValueText = String.format(Locale.CHINA, mValuePerDegree < 1f ? "%.2f" : "%.0f", value) + " " + mUnit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float pad = 6 * density;
        // 文字随表盘大小缩放，最大 11dp
        float text = Math.min(11 * density, Math.min(getWidth(), getHeight()) / 9f);
        // The radius must fit in half the width beside the labels, and in the height above and
        // below the centre. For the same view it is min(150 − 12 − 22, 200 − 24 − 57.2) = 116 px.
        float radius = Math.min(getWidth() / 2f - pad - text, getHeight() - 2 * pad - 2.6f * text);
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = pad + text + radius;
        float stroke = Math.max(2f, radius / 8f);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // 表盘与当前值的弧
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        // Canvas angles run clockwise from 3 o'clock, so starting at 180 and sweeping 180 traces
        // the upper half from left to right.
        canvas.drawArc(mOval, 180f, 180f, false, mPaint);
        mPaint.setColor(Color.rgb(0x1F, 0x8F, 0xE0));
        canvas.drawArc(mOval, 180f, mNeedleAngle, false, mPaint);

        // 刻度与刻度文字
        mPaint.setStrokeWidth(density);
        mPaint.setTextSize(text * 0.8f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mTicks.length; i++) {
            // With five ticks the angles are 180, 225, 270, 315 and 360 degrees, running from the
            // left end over the top to the right end.
            double a = Math.toRadians(180 + 180.0 * i / (mTicks.length - 1));
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            float inner = radius - stroke;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + (radius + stroke / 2) * cos,
                    cy + (radius + stroke / 2) * sin, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            float labelRadius = inner - text;
            canvas.drawText(mTicks[i], cx + labelRadius * cos, cy + labelRadius * sin + text / 3f, mPaint);
        }

        // 指针
        double needle = Math.toRadians(180 + mNeedleAngle);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needle) * radius * 0.85f,
                cy + (float) Math.sin(needle) * radius * 0.85f, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 3 * density, mPaint);

        // 读数与名称
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(text);
        canvas.drawText(mValueText, cx, cy + text * 1.3f, mPaint);
        canvas.drawText(mTitle, cx, cy + text * 2.5f, mPaint);
    }
}
