/*
 * Shows a popup that slides up from the bottom with two source choices and a control that only
 * closes it. The constructor keeps the caller's listener, then looks up the views and wires their
 * clicks. Each choice hands the visible label text of its row to the listener and then closes the
 * popup, so the caller tells the choices apart by string, not by view id.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class SendDynamicPopup extends BasePopupWindow implements View.OnClickListener {

    private Activity context;
    private TextView tv_take, tv_album;
    private OnSourceSelectedListener onLisentClick;

    public SendDynamicPopup(Activity context,
                            OnSourceSelectedListener onLisentClick) {
        super(context);
        this.context = context;
        this.onLisentClick = onLisentClick;
        setAutoLocatePopup(true);
        bindEvent();
    }


    /**
     * Runs from the constructor after super(context), so findViewById reads the popup's content
     * view; tv_take is kept only so its text can be read on click.
     */
    private void bindEvent() {
        tv_take = (TextView) findViewById(R.id.tv_take);
        tv_album = (TextView) findViewById(R.id.tv_Album);
        tv_album.setOnClickListener(this);
        // The take choice listens on its container layout_take while its label tv_take only
        // supplies text; the album choice listens on its label tv_Album itself.
        findViewById(R.id.layout_take).setOnClickListener(this);
        findViewById(R.id.tx_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_take:
                // The listener receives the displayed text, so editing the string shown in this
                // label changes what the caller gets.
                onLisentClick.onSourceSelected(tv_take.getText().toString());
                dismiss();
                break;
            case R.id.tv_Album:
                onLisentClick.onSourceSelected(tv_album.getText().toString());
                dismiss();
                break;
            // tx_2 closes the popup without calling the listener.
            case R.id.tx_2:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_send);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical translate from 1 to 0 over 500 ms; the dismiss animation runs the same path in
        // reverse.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    public interface OnSourceSelectedListener {
        void onSourceSelected(String ref);
    }
}
