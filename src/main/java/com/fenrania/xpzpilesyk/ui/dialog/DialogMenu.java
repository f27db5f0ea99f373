/*
 * Wraps a title-less Dialog that shows the main menu. It is built on BaseApp.activity, so it
 * belongs to whichever screen is current when it is created. Each of the six buttons dismisses the
 * dialog and then calls the matching method of the callback set by the owner.
 */
package com.fenrania.xpzpilesyk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.BaseApp;

/**
 * 主菜单对话框：每个按钮关闭菜单后调用回调中对应的方法
 */
public class DialogMenu implements View.OnClickListener {

    /**
     * 菜单项回调，一个菜单项一个方法
     */
    public interface DialogMenuCallBack {
        /** 桩区管理 */
        void btn_ImportFile();

        /** 退出 */
        void btn_exit();

        /** 项目管理 */
        void btn_ProjectManagement();

        /** 标定 */
        void btn_Calibration();

        /** 设置 */
        void btn_setting();

        /** 成果查询 */
        void btn_UpData();
    }

    private final Dialog dialog;
    private DialogMenuCallBack callBack;

    public DialogMenu() {
        // Uses the screen that is current at construction time; BaseApp records each screen while
        // that screen is being created.
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_menu);
        dialog.findViewById(R.id.btn_import_menu).setOnClickListener(this);
        dialog.findViewById(R.id.btn_project_menu).setOnClickListener(this);
        dialog.findViewById(R.id.btn_calibration_menu).setOnClickListener(this);
        dialog.findViewById(R.id.btn_setting_menu).setOnClickListener(this);
        dialog.findViewById(R.id.btn_result_menu).setOnClickListener(this);
        dialog.findViewById(R.id.btn_exit_menu).setOnClickListener(this);
    }

    /**
     * Must be set before any button is pressed, since onClick calls the callback without a check.
     */
    public void setDialogMenuCallBack(DialogMenuCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the menu is closed whatever the callback then opens or
        // ends.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.btn_import_menu:
                callBack.btn_ImportFile();
                break;
            case R.id.btn_project_menu:
                callBack.btn_ProjectManagement();
                break;
            case R.id.btn_calibration_menu:
                callBack.btn_Calibration();
                break;
            case R.id.btn_setting_menu:
                callBack.btn_setting();
                break;
            case R.id.btn_result_menu:
                callBack.btn_UpData();
                break;
            case R.id.btn_exit_menu:
                callBack.btn_exit();
                break;
            // Clicks from other views are ignored.
            default:
                break;
        }
    }
}
