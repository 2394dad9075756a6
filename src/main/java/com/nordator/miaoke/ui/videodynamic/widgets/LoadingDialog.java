/*
 * Builds full-screen-blocking loading dialogs through the static helper anim and keeps the hosting
 * Activity tied to them: pressing back while one is showing dismisses it and finishes that
 * Activity. getDialog and setMsg each build a new dialog with identical settings. showMessage
 * reuses one cached dialog. Text and progress updates go through anim's static views, which belong
 * to the dialog anim built or attached most recently.
 */
package com.nordator.miaoke.ui.videodynamic.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * 对话框
 */

public class LoadingDialog {
    Context context;
    /**
     * The context must be an Activity, because the back-key handler casts it to Activity to finish
     * it.
     */
    public LoadingDialog(Context context){
        this.context=context;
    }

    public Dialog getDialog() {
        //loading的布局
        Dialog loadingDialog = anim.createLoadingDialog(context, "数据加载中……");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes the back key, so the dialog's own cancel, enabled by anim, never
        // runs and the Activity is finished instead.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dialog.dismiss();
                    ((Activity)context).finish();
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        return loadingDialog;
    }

    public void setColseListener(View.OnClickListener clickListener) {
        anim.setColseListener(clickListener);
    }

    /**
     * Same as getDialog but with the caller's text; every call inflates and returns a new dialog.
     */
    public Dialog setMsg(String msg) {
        Dialog loadingDialog = anim.createLoadingDialog(context, msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dialog.dismiss();
                    ((Activity)context).finish();
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        return loadingDialog;
    }

    private Dialog shownDialog;

    /**
     * Shows the loading dialog with the given message, reusing the one already shown.
     */
    public void showMessage(String msg) {
        // The first call builds the dialog. Later calls only change its text, through anim's
        // current tip view.
        if (shownDialog == null) {
            shownDialog = setMsg(msg);
        } else {
            anim.setMsg(msg);
        }
        // Shows the dialog again if it was dismissed, and does nothing if it is already visible.
        if (!shownDialog.isShowing()) {
            shownDialog.show();
        }
    }

    public void setProcess(String prg) {
        anim.setProcess(prg);
    }

    public void setProcessMsg(String msg) {
        anim.setMsg(msg);
    }
}
