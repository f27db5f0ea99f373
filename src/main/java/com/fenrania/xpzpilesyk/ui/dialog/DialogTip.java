/*
 * Builds a modal tip dialog from the dialog_tip layout on the activity held in BaseApp.activity,
 * with a title, a message, and cancel and confirm buttons. Callers set the texts, the colours and
 * which buttons are visible, set a DialogCallBack, and then call show. Confirm calls click(null)
 * and cancel calls cancel on that callback. The dialog is not cancelable, so it closes only when
 * code calls dismissDialog.
 */
package com.fenrania.xpzpilesyk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.BaseApp;
import com.tj.cn.commonutils.callback.DialogCallBack;

/**
 * 提示对话框：标题、内容、取消与确认按钮，建在当前界面上。
 * 确认调用 click，取消调用 cancel；由回调自己关闭对话框。
 */
public class DialogTip {

    private final Dialog dialog;
    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final Button mBtnCancel;
    private final Button mBtnConfirm;
    private DialogCallBack callBack;

    public DialogTip() {
        // Uses BaseApp.activity at construction time, so that field must already hold a live
        // activity when a DialogTip is created.
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tip);
        // The back key and taps outside the dialog do not close it; only dismissDialog does.
        dialog.setCancelable(false);
        mTvTitle = dialog.findViewById(R.id.tv_title_dialog_tip);
        mTvMessage = dialog.findViewById(R.id.tv_message_dialog_tip);
        mBtnCancel = dialog.findViewById(R.id.btn_cancel_dialog_tip);
        mBtnConfirm = dialog.findViewById(R.id.btn_confirm_dialog_tip);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack is read when the button is tapped, not when the listener is set, so
                // setCallBack must run before the user can tap either button.
                callBack.click(null);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.cancel();
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /**
     * @param visibility View.VISIBLE 或 View.GONE
     */
    public void setIsShowCancel(int visibility) {
        mBtnCancel.setVisibility(visibility);
    }

    public void setIsShowConfirm(int visibility) {
        mBtnConfirm.setVisibility(visibility);
    }

    public void setCancleText(String text) {
        mBtnCancel.setText(text);
    }

    public void setConfirmText(String text) {
        mBtnConfirm.setText(text);
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
