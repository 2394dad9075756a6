/*
 * Scale-animated confirmation popup showing a caller-supplied message and two caller-labelled
 * buttons, tv_sure and tv_cancel. A click on either button is forwarded unchanged to
 * OnButtonClickListener, which tells them apart by view id. The popup never dismisses itself on a
 * click, so closing it is left to the listener or the caller.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class CenterScalePopup extends BasePopupWindow implements View.OnClickListener {

    private Context context;
    private String message,sure,cancel;
    /**
     * Must be non-null: onClick calls it for both buttons without a check.
     */
    private OnButtonClickListener buttonClickListener;
    private RelativeLayout.LayoutParams lp;



    public CenterScalePopup(Context context, String message, String sure, String cancel, OnButtonClickListener buttonClickListener) {
        super(context);

        this.context = context;
        this.message = message;
        this.sure = sure;
        this.cancel = cancel;
        this.buttonClickListener = buttonClickListener;
        setAutoLocatePopup(true);
        // bindEvent runs after the three texts are stored, because it writes them into the views
        // straight away.
        bindEvent();
    }

    private void bindEvent() {
        TextView message_tv = (TextView) findViewById(R.id.tv_message);
        TextView sure_tv = (TextView) findViewById(R.id.tv_sure);
        TextView cancle_tv = (TextView) findViewById(R.id.tv_cancel);
        sure_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        message_tv.setText(message);
        sure_tv.setText(sure);
        cancle_tv.setText(cancel);
    }

    @Override
    public void onClick(View v) {
        // One callback serves both buttons; compare v.getId() with R.id.tv_sure or R.id.tv_cancel
        // to tell which was pressed.
        buttonClickListener.onButtonClick(v);
    }

    public interface OnButtonClickListener {

        void onButtonClick(View v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_center);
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
