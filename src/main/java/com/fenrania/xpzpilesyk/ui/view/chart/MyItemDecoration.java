/*
 * Draws dividers between RecyclerView items. getItemOffsets reserves a strip mDividerHeight pixels
 * wide on the right and/or bottom of each item, and onDraw fills those same strips with the
 * divider colour. right and bottom decide which sides are used. Both are true for a
 * GridLayoutManager; otherwise each follows the orientation given to the constructor.
 */
package com.fenrania.xpzpilesyk.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：orientation 为 LinearLayoutManager.HORIZONTAL(0) 时画在每项右侧，
 * VERTICAL(1) 时画在每项下方；网格布局时右侧与下方都画，成表格线
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation   LinearLayoutManager.HORIZONTAL 或 VERTICAL
     * @param dividerHeight 分割线宽度(px)
     * @param dividerColor  分割线颜色
     */
    public MyItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * An orientation other than HORIZONTAL or VERTICAL, with a non-grid layout, gives no divider
     * on either side.
     */
    private boolean right(RecyclerView parent) {
        return parent.getLayoutManager() instanceof GridLayoutManager
                || mOrientation == LinearLayoutManager.HORIZONTAL;
    }

    private boolean bottom(RecyclerView parent) {
        return parent.getLayoutManager() instanceof GridLayoutManager
                || mOrientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, right(parent) ? mDividerHeight : 0, bottom(parent) ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean right = right(parent);
        boolean bottom = bottom(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are added so the divider is drawn outside the item's margin, in the space
            // reserved by getItemOffsets.
            int childRight = child.getRight() + params.rightMargin;
            int childBottom = child.getBottom() + params.bottomMargin;
            if (right) {
                // When both sides are drawn, the right strip runs past the bottom edge by the
                // divider height to fill the corner. For right 100, bottom 50 and height 2, it
                // covers x 100 to 102 and y from the top down to 52.
                c.drawRect(childRight, child.getTop() - params.topMargin,
                        childRight + mDividerHeight, childBottom + (bottom ? mDividerHeight : 0), mPaint);
            }
            if (bottom) {
                c.drawRect(child.getLeft() - params.leftMargin, childBottom,
                        childRight, childBottom + mDividerHeight, mPaint);
            }
        }
    }
}
