/*
 * Builds a two-pane calibration screen. The left ListView shows each page's getSummary text, and a
 * click on row n swaps page n into the right container. The fragment array is created once per
 * activity and its order is the list order, so the same instance is reused each time its row is
 * chosen. The back row ends the screen through ActivityManager.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.ui.fragment.KG1Fragment;
import com.fenrania.xpzpilesyk.ui.fragment.PressurePumpFragment;
import com.fenrania.xpzpilesyk.ui.fragment.PullFragment;
import com.fenrania.xpzpilesyk.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 标定界面：左侧按标题列出各标定页面，选中的页面显示在右侧
 */
public class CalibrationActivity extends TitledActivity implements View.OnClickListener {

    /**
     * Indexed by list position, and the titles are read from this array, so adding a page here
     * also adds its row.
     */
    private BaseSettingFragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.calibration), false, false);

        fragments = new BaseSettingFragment[]{new KG1Fragment(), new PressurePumpFragment(), new PullFragment()};
        List<String> titles = new ArrayList<>();
        for (BaseSettingFragment fragment : fragments) {
            titles.add(fragment.getSummary());
        }

        final ListView lvMenu = (ListView) findViewById(R.id.lv_menu_setting);
        lvMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, titles));
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFragment(position);
            }
        });
        // Checks the first row and shows its page together, so the highlight and the content agree
        // at start.
        lvMenu.setItemChecked(0, true);
        showFragment(0);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
    }

    private void showFragment(int position) {
        getFragmentManager().beginTransaction().replace(R.id.fl_container_setting, fragments[position]).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityManager.getInstance().endActivity(this);
        }
    }
}
