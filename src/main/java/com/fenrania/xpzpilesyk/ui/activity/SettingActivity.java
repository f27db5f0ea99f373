/*
 * Shows a left menu with one row per device settings screen, followed by a final login row, and
 * keeps LoginFragment in the right pane the whole time. A device row starts its own activity
 * instead of changing the pane. The check mark is then put back on the login row so the highlight
 * matches the pane.
 */
package com.fenrania.xpzpilesyk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.ActivityManager;
import com.fenrania.xpzpilesyk.ui.activity.device.AngleDeviceActivity;
import com.fenrania.xpzpilesyk.ui.activity.device.FlowMeterDeviceActivity;
import com.fenrania.xpzpilesyk.ui.activity.device.PressurePumpDeviceActivity;
import com.fenrania.xpzpilesyk.ui.activity.device.PressurePumpDeviceActivity2;
import com.fenrania.xpzpilesyk.ui.activity.device.RadioDeviceActivity;
import com.fenrania.xpzpilesyk.ui.activity.device.SwIotDeviceActivity;
import com.fenrania.xpzpilesyk.ui.activity.device.SysDeviceActivity;
import com.fenrania.xpzpilesyk.ui.fragment.LoginFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面：左侧按标题列出各设备设置界面和登录信息，点设备打开其设置界面，登录信息显示在右侧
 */
public class SettingActivity extends TitledActivity implements View.OnClickListener {

    /** 设备设置界面，与标题一一对应 */
    private static final Class<?>[] DEVICES = {AngleDeviceActivity.class, FlowMeterDeviceActivity.class,
            PressurePumpDeviceActivity.class, PressurePumpDeviceActivity2.class, RadioDeviceActivity.class,
            SwIotDeviceActivity.class, SysDeviceActivity.class};
    /**
     * Must keep the same length and order as DEVICES: title i labels the row that opens
     * DEVICES[i], so row 2 opens PressurePumpDeviceActivity.
     */
    private static final int[] DEVICE_TITLES = {R.string.angle_device_setting, R.string.flowmeter_device_setting,
            R.string.PressurePump_device_setting, R.string.PressurePump_device_setting2, R.string.radio_device_setting,
            R.string.swiot_device_setting, R.string.sys_device_setting};

    private LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.setting), false, false);

        loginFragment = new LoginFragment();
        List<String> titles = new ArrayList<>();
        for (int title : DEVICE_TITLES) {
            titles.add(getResources().getString(title));
        }
        // The login row is added last, so its index equals DEVICES.length, which is 7 with the
        // current arrays.
        titles.add(loginFragment.getSummary());

        final ListView lvMenu = (ListView) findViewById(R.id.lv_menu_setting);
        lvMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, titles));
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The only row at or past DEVICES.length is the login row, and clicking it does
                // nothing because its fragment is already shown.
                if (position < DEVICES.length) {
                    // Moves the check back to the login row, since the right pane still shows
                    // LoginFragment.
                    lvMenu.setItemChecked(DEVICES.length, true);
                    startActivity(new Intent(SettingActivity.this, DEVICES[position]));
                }
            }
        });
        lvMenu.setItemChecked(DEVICES.length, true);
        // Set once in onCreate; no row click changes the right pane afterwards.
        getFragmentManager().beginTransaction().replace(R.id.fl_container_setting, loginFragment).commit();

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            ActivityManager.getInstance().endActivity(this);
        }
    }
}
