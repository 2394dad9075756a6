/*
 * Progress popup for a video upload. It shows a message from the caller, spins a loading image,
 * and shows progress text that the caller updates through setProcess. The cancel view passes its
 * click to the caller's listener without dismissing, so closing the popup is left to the caller.
 * It scales in and out with the library's default scale animations.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

/***
 *   上传视频显示，进度条
 */
public class UpVideoPopup extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private View popupView;
    private TextView tipTextView, tv_process;
    private RelativeLayout.LayoutParams lp;
    private String message;
    private OnVideoClickListener clickListener;

    /**
     * Takes any Context, unlike the Activity-based popups in this package.
     */
    public UpVideoPopup(Context context, String message, OnVideoClickListener clickListener) {
        super(context);
        this.context = context;
        this.message = message;
        this.clickListener = clickListener;
        setAutoLocatePopup(true);
        bindEvent();
    }


    private void bindEvent() {
        ImageView img = (ImageView) findViewById(R.id.img);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        tv_process = (TextView) findViewById(R.id.tv_process);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // The rotation from R.anim.loading_animation starts at construction, before the popup is
        // shown.
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        img.startAnimation(rotate);
        tv_cancel.setOnClickListener(this);
        tipTextView.setText(message);
    }

    /**
     * Nothing here dismisses; the listener decides what happens after cancel.
     */
    @Override
    public void onClick(View v) {
        clickListener.onVideoClick(v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_upvideo);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    /**
     * Replaces the progress text with the given string as-is, so the caller formats it; as with
     * any view update, call it on the main thread.
     */
    public void setProcess(String process) {
        tv_process.setText(process);
    }

    public interface OnVideoClickListener {
        void onVideoClick(View view);
    }

}
