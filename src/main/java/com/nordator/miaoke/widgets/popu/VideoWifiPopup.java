/*
 * Scale-animated popup with one confirm view whose tap is passed to the WifiSureClickListener
 * given to the constructor; the popup does not dismiss itself, so the listener decides what
 * happens next.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class VideoWifiPopup extends BasePopupWindow implements View.OnClickListener {
    private RelativeLayout.LayoutParams lp;
    private String message;
    private WifiSureClickListener sureClickListener;
    private Context context;

    public VideoWifiPopup(Context context, WifiSureClickListener sureClickListener) {
        super(context);
        this.context = context;
        this.sureClickListener = sureClickListener;
        setAutoLocatePopup(true);
        bindEvent();
    }

    private void bindEvent() {
        TextView tv_sure = findViewById(R.id.tv_sure);

        // tv_sure is the only view this class registers for clicks, so onClick passes every tap on
        // it to sureClickListener.
        tv_sure.setOnClickListener(this);
    }


    /**
     * Receives the tapped view; the popup stays open unless the implementation dismisses it.
     */
    public interface WifiSureClickListener {
        void onSureClick(View view);
    }

    @Override
    public void onClick(View v) {

        sureClickListener.onSureClick(v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_wifi);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }
}
