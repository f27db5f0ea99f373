/*
 * Base fragment for settings pages that exposes a summary string, which subclasses fill in.
 */
package com.fenrania.xpzpilesyk.ui.fragment.settingfragment;

import android.app.Fragment;

/**
 * 设置页面的基类：每个设置页面有一个标题（摘要），宿主界面按它列出页面
 */
public class BaseSettingFragment extends Fragment {

    /** 页面标题，子类在构造时赋值 */
    protected String _strSummary;

    public BaseSettingFragment() {
    }

    public String getSummary() {
        // Returns null until a subclass assigns _strSummary.
        return _strSummary;
    }
}
