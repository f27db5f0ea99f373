/*
 * RecyclerView adapter that shows each string of an array as one centered TextView cell built in
 * code; updateData swaps the array and redraws all cells.
 */
package com.fenrania.xpzpilesyk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 表格：每个字符串一格文字（导航页的延米浆量）
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private String[] mDataSet;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(TextView v) {
            super(v);
            textView = v;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public CustomAdapter(String[] dataSet) {
        mDataSet = dataSet;
    }

    /**
     * 换成新的数据并刷新表格
     */
    public void updateData(String[] dataSet) {
        // The array is stored as passed, not copied, and notifyDataSetChanged rebinds every
        // visible cell.
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each cell is a bare TextView, so the ViewHolder wraps it without a layout file.
        TextView v = new TextView(viewGroup.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.setGravity(Gravity.CENTER);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Converts 4 dp to pixels by screen density, truncated toward zero, so a density of 1.5
        // gives 6 px.
        int padding = (int) (4 * viewGroup.getResources().getDisplayMetrics().density);
        v.setPadding(padding, padding, padding, padding);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.getTextView().setText(mDataSet[position]);
    }

    @Override
    public int getItemCount() {
        // A null array shows no cells.
        return mDataSet == null ? 0 : mDataSet.length;
    }
}
