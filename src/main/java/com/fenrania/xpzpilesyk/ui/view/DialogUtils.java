/*
 * Null-tolerant helpers that show or dismiss a KProgressHUD only when its current showing state
 * calls for it.
 */
package com.fenrania.xpzpilesyk.ui.view;

import com.fenrania.xpzpilesyk.ui.view.kprogresshud.KProgressHUD;

/**
 * 加载提示框的显示与关闭（可传 null）
 */
public class DialogUtils {

    public static void showDialog(KProgressHUD hud) {
        if (hud != null && !hud.isShowing()) {
            hud.show();
        }
    }

    public static void dimissDialog(KProgressHUD hud) {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}
