/*
 * Reads every ResultModel row, newest first by TimesTamp, and turns each into one list line with
 * pile number, depth, location and upload state. It counts the rows not yet uploaded along the
 * way. The header then shows the total row count and that not-uploaded count.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.tj.cn.baseframework.bus.db.DbComponent;

/**
 * 成果查询：列出成桩成果(桩号、桩长、实际位置、是否已上传)，最新的在前
 */
public class ResultQueryActivity extends TitledActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(R.string.result_title), false, false);
        findViewById(R.id.ll_back).setOnClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_list);
        int notUploaded = 0;
        Cursor cursor = DbComponent.getDatabase().rawQuery(
                "SELECT PileNo, PileDepth, Actualloc, IsUpload FROM ResultModel ORDER BY TimesTamp DESC", null);
        try {
            while (cursor.moveToNext()) {
                // Only a value of 1 counts as uploaded; any other value counts as not uploaded.
                boolean uploaded = cursor.getInt(3) == 1;
                if (!uploaded) {
                    notUploaded++;
                }
                // Each λ in the stored location is shown as a comma and a space, and a null
                // location becomes empty text.
                String loc = cursor.getString(2) == null ? "" : cursor.getString(2).replace("λ", ", ");
                adapter.add(getString(R.string.result_item, cursor.getString(0), cursor.getFloat(1), loc,
                        getString(uploaded ? R.string.result_uploaded : R.string.result_not_uploaded)));
            }
        } finally {
            cursor.close();
        }
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
        ((TextView) findViewById(R.id.tv_head_list)).setText(getString(R.string.result_count, adapter.getCount(), notUploaded));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityManager.getInstance().endActivity(this);
        }
    }
}
