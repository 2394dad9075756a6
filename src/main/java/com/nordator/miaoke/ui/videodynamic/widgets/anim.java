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
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        img_colse = (ImageView) view.findViewById(R.id.img_colse);
        // 页面中显示文本
        tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        tv_process = (TextView) view.findViewById(R.id.tv_process);
        //图片资源加载
        Animation loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        spaceshipImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        Window dialogWundow = loadingDialog.getWindow();
        //使弹窗窗体透明中的圆角透明
        dialogWundow.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = dialogWundow.getAttributes();

        lp.width = (int) context.getResources().getDimension(R.dimen.x364); //宽度
        lp.height = (int) context.getResources().getDimension(R.dimen.x198);
        dialogWundow.setAttributes(lp);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * 修改进度
     * @param process
     */
    public static void setProcess(String process) {
        tv_process.setText(process);
    }

    /**
     * 修改提示文字
     * @param msg
     */
    public static void setMsg(String msg) {
        tipTextView.setText(msg);
    }

    /**
     * 设置关闭事件
     * @param clickListener
     */
    public static void setColseListener(View.OnClickListener clickListener) {
        img_colse.setOnClickListener(clickListener);
    }
}
