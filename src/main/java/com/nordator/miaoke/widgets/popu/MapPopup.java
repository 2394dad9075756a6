/*
 * Scale-animated two-button popup that sets only the message text; the button labels come from the
 * popup_map layout. Clicks on tv_sure and tv_cancel are both forwarded to
 * OnMapButtonClickListener, which tells them apart by view id. The popup does not dismiss itself.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class MapPopup extends BasePopupWindow implements View.OnClickListener {

    private String message;
    /**
     * Must be non-null: onClick calls it for both buttons without a check.
     */
    private OnMapButtonClickListener buttonClickListener;

    public MapPopup(Context context, String message, OnMapButtonClickListener buttonClickListener) {
        super(context);
        this.message = message;
        this.buttonClickListener = buttonClickListener;
        setAutoLocatePopup(true);
        bindEvent();
    }

    private void bindEvent() {
        TextView message_tv = (TextView) findViewById(R.id.tv_message);
        TextView sure_tv = (TextView) findViewById(R.id.tv_sure);
        TextView cancle_tv = (TextView) findViewById(R.id.tv_cancel);
        sure_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
        message_tv.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Compare v.getId() with R.id.tv_sure or R.id.tv_cancel to know which button was pressed.
        buttonClickListener.onButtonClick(v);
    }

    public interface OnMapButtonClickListener {

        void onButtonClick(View v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_map);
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
