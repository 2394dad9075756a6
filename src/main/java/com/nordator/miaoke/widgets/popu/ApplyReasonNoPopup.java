/*
 * Lets the user pick one of four reason rows, coded 11 to 14, in a popup that slides in and out
 * vertically over 500 ms. The constructor finds the rows, registers this popup as their click
 * handler, reports the starting code to the listener at once, and marks its row. Each row tap then
 * re-marks the icons and reports the new code with its text from ReturnReasonText, so the listener
 * always holds the latest choice. The close text only dismisses.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.users.order.ReturnReasonText;

import razerdp.basepopup.BasePopupWindow;

public class ApplyReasonNoPopup extends BasePopupWindow implements View.OnClickListener {

    private ApplyReasonNoSelectListener listener;
    private Activity context;
    private View popupView;

    private TextView tx1;
    private ImageView imgNowant;
    private RelativeLayout RlNowant;
    private ImageView imgNotime;
    private RelativeLayout RlNotime;
    private ImageView imgReceive;
    private RelativeLayout RlReceive;
    private ImageView imgBad;
    private RelativeLayout RlBad;
    private TextView tvCosle;
    private LinearLayout popupAnima;
    private RelativeLayout clickToDismiss;

    /**
     * reasonCode is the preselected choice; the listener is called with it before the constructor
     * returns, so it must be ready for a callback during construction.
     */
    public ApplyReasonNoPopup(Activity context,int reasonCode, ApplyReasonNoSelectListener listener) {
        super(context);
        // Binds the Activity's own annotated views, not this popup's fields; the popup's views are
        // looked up by id in setDefautl.
        ButterKnife.bind(context);
        this.context = context;
        this.listener = listener;
        this.setAutoLocatePopup(true);//设置为自动适应显示在Target的上下
        setDefautl(reasonCode,listener);

    }

    /**
     * The lookups rely on the content view from popup_apply_reason_no; each clickable
     * RelativeLayout row has a matching ImageView used as its selection mark.
     */
    private void setDefautl(int reasonCode,ApplyReasonNoSelectListener listener) {

        tx1 = (TextView) findViewById(R.id.tx_1);
        imgNowant = (ImageView) findViewById(R.id.img_nowant);
        RlNowant = (RelativeLayout) findViewById(R.id.Rl_nowant);
        RlNowant.setOnClickListener(this);

        imgNotime = (ImageView) findViewById(R.id.img_notime);
        RlNotime = (RelativeLayout) findViewById(R.id.Rl_notime);
        RlNotime.setOnClickListener(this);

        imgReceive = (ImageView) findViewById(R.id.img_receive);
        RlReceive = (RelativeLayout) findViewById(R.id.Rl_receive);
        RlReceive.setOnClickListener(this);


        imgBad = (ImageView) findViewById(R.id.img_bad);
        RlBad = (RelativeLayout) findViewById(R.id.Rl_bad);
        RlBad.setOnClickListener(this);


        tvCosle = (TextView) findViewById(R.id.tv_cosle);
        tvCosle.setOnClickListener(this);

        popupAnima = (LinearLayout) findViewById(R.id.popup_anima);
        clickToDismiss = (RelativeLayout) findViewById(R.id.click_to_dismiss);

        // The listener is notified before the icons change, and even for a code outside 11 to 14,
        // in which case setcheck leaves every icon as the layout set it.
        listener.onReasonSelected(reasonCode, ReturnReasonText.getReasonText(reasonCode));
        setcheck(reasonCode);
    }

    /**
     * Sets exactly one icon to icon_order_pressed and the other three to icon_order_normal: 11
     * marks the nowant row, 12 notime, 13 receive, 14 bad. Writing all four clears the previous
     * mark without storing it; any other code changes nothing.
     */
    private void setcheck(int code) {
        if(code==11){
            imgNowant.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgNotime.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==12){
            imgNowant.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNotime.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==13){
            imgNowant.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNotime.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==14){
            imgNowant.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNotime.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgReceive.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
        }
    }


    //绑定布局
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_apply_reason_no);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show and dismiss use mirrored values, 1f to 0f and 0f to 1f, both over 500 ms, so the
        // popup leaves the way it came.
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }
    @Override
    public void onClick(View v) {
        // Each row marks its icon before notifying, so the marked row matches the code the
        // listener receives. Tapping the already marked row repeats both steps with the same code,
        // and any unlisted id is ignored.
        switch (v.getId()){
            case R.id.Rl_nowant:
                setcheck(11);
                listener.onReasonSelected(11, ReturnReasonText.getReasonText(11));
                break;
            case R.id.Rl_notime:
                setcheck(12);
                listener.onReasonSelected(12, ReturnReasonText.getReasonText(12));
                break;
            case R.id.Rl_receive:
                setcheck(13);
                listener.onReasonSelected(13, ReturnReasonText.getReasonText(13));
                break;
            case R.id.Rl_bad:
                setcheck(14);
                listener.onReasonSelected(14, ReturnReasonText.getReasonText(14));
                break;

            case R.id.tv_cosle:
                dismiss();
                break;

        }
    }

    public interface ApplyReasonNoSelectListener {
        void onReasonSelected(int type, String reason);
    }
}
