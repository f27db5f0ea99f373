/*
 * Builds a loading box in code: a vertical, rounded, dark panel holding a spinner and an optional
 * white label, shown in a title-less, non-cancelable dialog with a transparent window. setLabel
 * and show return the same object, so calls can be chained. show and dismiss check isShowing, so
 * repeated calls do nothing.
 */
package com.fenrania.xpzpilesyk.ui.view.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：半透明圆角框内一个转圈进度条和一行文字；显示期间不能取消，挡住界面操作
 */
public class KProgressHUD {

    private final Dialog mDialog;
    private final TextView mLabel;

    public KProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (40 * density);
        box.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setTextSize(14);
        // The label starts hidden, so without setLabel only the spinner shows.
        mLabel.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (8 * density);
        box.addView(mLabel, params);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        // The back key and taps outside do not close it, so the owner must call dismiss.
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The transparent window background lets only the rounded panel show, not the dialog's
            // default frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 提示文字，null 时不显示文字
     */
    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        // Only null hides the label. An empty string leaves a visible, empty text line that still
        // takes its top margin.
        mLabel.setVisibility(label == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD show() {
        if (!isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
