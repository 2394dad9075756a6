/*
 * Builds the custom loading dialog from loading_dialog: a spinning image, a message, a progress
 * text and a close icon, in a transparent window of fixed size. Static fields point at the views
 * of the current dialog, so the static setters can update it without a reference to the dialog.
 * Creating a dialog, or attaching its view, points these fields at that dialog's views. Detaching
 * clears them only if they still belong to that dialog.
 */
package com.nordator.miaoke.ui.videodynamic.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

public class anim {
    private static TextView tipTextView;
    private static TextView tv_process;
    private static ImageView img_colse;

    /**
     * 得到自定义的progressDialog
     * @param context
     * @param msg
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.loading_dialog, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // 页面中的LoadingView
        ImageView loadingImage = (ImageView) view.findViewById(R.id.img);
        final ImageView closeView = (ImageView) view.findViewById(R.id.img_colse);
        // The fields are set at creation, so the setters work even before the dialog is shown.
        img_colse = closeView;
        // 页面中显示文本
        final TextView tipView = (TextView) view.findViewById(R.id.tipTextView);
        final TextView processView = (TextView) view.findViewById(R.id.tv_process);
        tipTextView = tipView;
        tv_process = processView;
        // Showing an older dialog again points the static fields back at its views through this
        // attach callback.
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                img_colse = closeView;
                tipTextView = tipView;
                tv_process = processView;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Comparing tipTextView with this dialog's own view keeps a newer dialog's
                // references when an older dialog detaches.
                if (tipTextView == tipView) {
                    img_colse = null;
                    tipTextView = null;
                    tv_process = null;
                }
            }
        });
        //图片资源加载
        Animation loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        Window dialogWundow = loadingDialog.getWindow();
        //使弹窗窗体透明中的圆角透明
        dialogWundow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = dialogWundow.getAttributes();

        // getDimension returns pixels as a float, and the cast truncates it to whole pixels for
        // the window width and height.
        lp.width = (int) context.getResources().getDimension(R.dimen.x364); //宽度
        lp.height = (int) context.getResources().getDimension(R.dimen.x198);
        dialogWundow.setAttributes(lp);
        // The dialog is cancelable, but a key listener that consumes back, as LoadingDialog's
        // does, runs before this cancel.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * 修改进度
     * @param process
     */
    public static void setProcess(String process) {
        // Each setter does nothing while no dialog's views are current, for example after the
        // current dialog has detached.
        if (tv_process != null)
            tv_process.setText(process);
    }

    /**
     * 修改提示文字
     * @param msg
     */
    public static void setMsg(String msg) {
        if (tipTextView != null)
            tipTextView.setText(msg);
    }

    /**
     * 设置关闭事件
     * @param clickListener
     */
    public static void setColseListener(View.OnClickListener clickListener) {
        if (img_colse != null)
            img_colse.setOnClickListener(clickListener);
    }
}
