/*
 * Lists the pile zones in the local database with their pile and finished counts, and shows which
 * zone SysOperator holds as current. Clicking a row stores that zone's id and name in SysOperator,
 * saves the config, and passes the zone id to CanBus's data source through asynLoadData. It then
 * reloads the list so the header follows the new choice. zones and the adapter rows are filled in
 * the same order, which is what lets a clicked position pick its zone.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.DbComponent;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 桩区管理：列出桩区及其桩点数、已完成数；点击桩区设为当前桩区，并载入它的桩
 */
public class PileZoneManagerActivity extends TitledActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mTvHead;
    private ArrayAdapter<String> adapter;
    /** 每行桩区的 {SiteIntervalId, PilingZoneName} */
    private final List<String[]> zones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(R.string.zone_title), false, false);
        mTvHead = findViewById(R.id.tv_head_list);
        adapter = new ArrayAdapter<>(this, R.layout.item_list);
        ListView lvZone = findViewById(R.id.lv_list);
        lvZone.setAdapter(adapter);
        lvZone.setOnItemClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        loadZones();
    }

    private void loadZones() {
        // Both are cleared together so positions stay aligned after a reload.
        zones.clear();
        adapter.clear();
        // Shown when no listed zone id equals the current one.
        String current = getString(R.string.zone_none);
        // LEFT JOIN keeps zones that have no piles. COUNT(p.UUID) counts only joined piles, and
        // SUM adds 1 for each finished one, so a zone with 5 piles of which 2 are finished gives 5
        // and 2.
        Cursor cursor = DbComponent.getDatabase().rawQuery("SELECT z.SiteIntervalId, z.PilingZoneName, COUNT(p.UUID), "
                        + "SUM(p.IsFinish = ?) FROM PilingZoneModel z LEFT JOIN PilePointModel p "
                        + "ON p.SiteIntervalId = z.SiteIntervalId GROUP BY z.SiteIntervalId ORDER BY z.PilingZoneName",
                new String[]{String.valueOf(PileFinishStateEnum.FINISH.getMode())});
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String name = cursor.getString(1);
                zones.add(new String[]{id, name});
                adapter.add(getString(R.string.zone_item, name, id, cursor.getInt(2), cursor.getInt(3)));
                if (id.equals(SysOperator.getSiteIntervalId())) {
                    current = name;
                }
            }
        } finally {
            cursor.close();
        }
        mTvHead.setText(getString(R.string.zone_current, current));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] zone = zones.get(position);
        // The id and the name are both set before saveConfig, so the saved config holds them as a
        // pair.
        SysOperator.setSiteIntervalId(zone[0]);
        SysOperator.setSectName(zone[1]);
        SysOperator.saveConfig();
        CanBus.Instance().getStrategy().getDataSource().asynLoadData(zone[0]);
        loadZones();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityManager.getInstance().endActivity(this);
        }
    }
}
