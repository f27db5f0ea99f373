/*
 * Builds a read-only list of the current project. Nine values are gathered from SysOperator and
 * from two database queries, and each is appended to the label at the same index in
 * project_labels. Slots 3 to 5 come from the first SysModel row. Slots 7 and 8 count the current
 * zone's piles and how many of them are finished.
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
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

/**
 * 项目管理：显示当前项目(登录用户、终端与桩机编号、工点、区域、当前桩区及其桩点数)
 */
public class ProjectManagerActivity extends TitledActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(R.string.project_title), false, false);
        findViewById(R.id.ll_back).setOnClickListener(this);

        // The slot order must match project_labels: 0 user, 1 terminal, 2 machine, 3 SiteId, 4
        // AreaId, 5 SectName, 6 zone id, 7 pile count, 8 finished count.
        String[] values = new String[9];
        values[0] = SysOperator.getUserName();
        values[1] = SysOperator.getTerminalId();
        values[2] = SysOperator.getMachineId();
        values[6] = SysOperator.getSiteIntervalId();
        Cursor cursor = DbComponent.getDatabase().rawQuery("SELECT SiteId, AreaId, SectName FROM SysModel LIMIT 1", null);
        try {
            // With no SysModel row, slots 3 to 5 stay null and show as the label alone.
            if (cursor.moveToFirst()) {
                values[3] = cursor.getString(0);
                values[4] = cursor.getString(1);
                values[5] = cursor.getString(2);
            }
        } finally {
            cursor.close();
        }
        cursor = DbComponent.getDatabase().rawQuery("SELECT COUNT(*), SUM(IsFinish = ?) FROM PilePointModel WHERE SiteIntervalId = ?",
                new String[]{String.valueOf(PileFinishStateEnum.FINISH.getMode()), String.valueOf(values[6])});
        try {
            // An aggregate query without GROUP BY returns one row even when no piles match.
            cursor.moveToFirst();
            values[7] = String.valueOf(cursor.getInt(0));
            values[8] = String.valueOf(cursor.getInt(1));
        } finally {
            cursor.close();
        }

        String[] labels = getResources().getStringArray(R.array.project_labels);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_list);
        for (int i = 0; i < labels.length; i++) {
            adapter.add(labels[i] + (values[i] == null ? "" : values[i]));
        }
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
        ((TextView) findViewById(R.id.tv_head_list)).setText(R.string.project_head);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityManager.getInstance().endActivity(this);
        }
    }
}
