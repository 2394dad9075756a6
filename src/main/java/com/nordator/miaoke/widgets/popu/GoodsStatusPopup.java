/*
 * Vertically sliding picker between two receipt states, 0 for goods not received and 1 for goods
 * received, each shown as a row with an order icon. The constructor marks the given status and at
 * once reports it with its label to OnStatusSelectListener. Tapping a row re-marks the icons and
 * reports again without closing; only tv_cosle dismisses. setcheck is where the pressed and normal
 * icons are swapped.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class GoodsStatusPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView tvCosle;
    private Activity context;
    private ImageView imgNoReceive;
    private ImageView imgReceive;
    private RelativeLayout RlNoReceive;
    private RelativeLayout RlReceive;
    /**
     * Must be non-null: it is called without checks both from the constructor and on row taps.
     */
    private OnStatusSelectListener listener;

    public GoodsStatusPopup(Activity context, int status, OnStatusSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setAutoLocatePopup(true);
        setDefautl(status, listener);
    }

    private void setDefautl(int status, OnStatusSelectListener listener) {
        imgNoReceive = (ImageView) findViewById(R.id.img_no_receive);
        RlNoReceive = (RelativeLayout) findViewById(R.id.Rl_no_receive);
        imgReceive = (ImageView) findViewById(R.id.img_receive);
        RlReceive = (RelativeLayout) findViewById(R.id.Rl_receive);
        tvCosle = (TextView) findViewById(R.id.tv_cosle);
        RlNoReceive.setOnClickListener(this);
        RlReceive.setOnClickListener(this);
        tvCosle.setOnClickListener(this);
        // Only 0 and 1 fire the initial callback; any other status reports nothing and leaves both
        // icons as the layout defines them.
        if (status == 0) {
            listener.onStatusSelected(status, "未收到货");
        } else if (status == 1) {
            listener.onStatusSelected(status, "已收到货");
        }

        setcheck(status);
    }


    /**
     * For 0 or 1, exactly one row shows the pressed icon; other values change nothing.
     */
    private void setcheck(int status) {
        if (status == 0) {
            imgNoReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));

        } else if (status == 1) {
            imgNoReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
        }

    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.popup_goodsstatus);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }


    @Override
    public void onClick(View v) {
        // Selecting a row keeps the popup open so the choice can be changed; only tv_cosle closes
        // it.
        switch (v.getId()) {
            case R.id.tv_cosle:
                dismiss();
                break;
            case R.id.Rl_no_receive:
                setcheck(0);
                listener.onStatusSelected(0, "未收到货");
                break;
            case R.id.Rl_receive:
                setcheck(1);
                listener.onStatusSelected(1, "已收到货");
                break;
        }
    }

    public interface OnStatusSelectListener {
        void onStatusSelected(int status, String label);
    }
}
