/*
 * Chart marker that shows the highlighted entry's index and value in white text on a rounded,
 * semi-transparent dark box built in code.
 */
package com.fenrania.xpzpilesyk.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

/**
 * 折线图上点中的点：显示第几个点与它的数值
 */
public class LineChartMarkView extends MarkerView {

    private final TextView tvContent;

    public LineChartMarkView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setTextSize(12);
        int padding = (int) (6 * density);
        // Horizontal padding is 6 dp and vertical padding is half of that, rounded down to whole
        // pixels.
        tvContent.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB0000000);
        background.setCornerRadius(4 * density);
        tvContent.setBackground(background);
        addView(tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        // The X value is cast to int, which drops its fraction, so x 3.7 with y 12.5 shows as
        // 第3点：12.50.
        tvContent.setText(String.format(Locale.CHINA, "第%d点：%.2f", (int) e.getX(), e.getY()));
        super.refreshContent(e);
    }
}
