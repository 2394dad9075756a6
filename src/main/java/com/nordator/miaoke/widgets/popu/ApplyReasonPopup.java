/*
 * Lets the user pick one of seven reason rows, coded 21 to 27, in a popup that slides in and out
 * vertically over 500 ms. The constructor finds every row, registers this popup as their click
 * handler, reports the starting code to the listener straight away, and marks that code's row.
 * After that each row tap re-marks the icons and reports the new code with its text from
 * ReturnReasonText, so the listener always holds the latest choice. The close text dismisses
 * without reporting anything. The codes in onClick, setcheck and ReturnReasonText must stay in
 * step for a row's mark and its reported text to match.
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

public class ApplyReasonPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Receives each selection as a code and its text: once during construction and again on every
     * row tap, but never on close.
     */
    private ApplyReasonSelectListener listener;
    private Activity context;

    private TextView tx1;
    private ImageView imgYunfei;
    private RelativeLayout RlYunfei;
    private ImageView imgErrorgoods;
    private RelativeLayout RlErrorgoods;
    private ImageView imgNoGood;
    private RelativeLayout RlNoGood;
    private ImageView imgBufu;
    private RelativeLayout RlBufu;
    private ImageView imgBad;
    private RelativeLayout RlBad;
    private ImageView imgLess;
    private RelativeLayout RlLess;
    private ImageView imgOther;
    private RelativeLayout RlOther;
    private TextView tvCosle;
    private LinearLayout popupAnima;
    private RelativeLayout clickToDismiss;

    /**
     * reasonCode is the preselected choice; the listener is called with it before the constructor
     * returns, so it must be ready for a callback while the popup is still being built.
     */
    public ApplyReasonPopup(Activity context,int reasonCode, ApplyReasonSelectListener listener) {
        super(context);
        // Binds the Activity's own annotated views, not this popup's fields; every view used here
        // is looked up by id in setDefautl.
        ButterKnife.bind(context);
        this.context = context;
        this.listener = listener;
        this.setAutoLocatePopup(true);//设置为自动适应显示在Target的上下
        setDefautl(reasonCode, listener);

    }


    /**
     * Each clickable RelativeLayout row is paired with an ImageView that shows whether it is
     * selected: yunfei, errorgoods, noGood, bufu, bad, less and other. A missing id in
     * popup_apply_reason would make the matching setOnClickListener call throw.
     */
    private void setDefautl(int reasonCode,ApplyReasonSelectListener listener) {

        tx1 = (TextView) findViewById(R.id.tx_1);
        imgYunfei = (ImageView) findViewById(R.id.img_yunfei);
        RlYunfei = (RelativeLayout) findViewById(R.id.Rl_yunfei);
        RlYunfei.setOnClickListener(this);

        imgErrorgoods = (ImageView) findViewById(R.id.img_errorgoods);
        RlErrorgoods = (RelativeLayout) findViewById(R.id.Rl_errorgoods);
        RlErrorgoods.setOnClickListener(this);

        imgNoGood = (ImageView) findViewById(R.id.img_noGood);
        RlNoGood = (RelativeLayout) findViewById(R.id.Rl_noGood);
        RlNoGood.setOnClickListener(this);

        imgBufu = (ImageView) findViewById(R.id.img_bufu);
        RlBufu = (RelativeLayout) findViewById(R.id.Rl_bufu);
        RlBufu.setOnClickListener(this);


        imgBad = (ImageView) findViewById(R.id.img_bad);
        RlBad = (RelativeLayout) findViewById(R.id.Rl_bad);
        RlBad.setOnClickListener(this);

        imgLess = (ImageView) findViewById(R.id.img_less);
        RlLess = (RelativeLayout) findViewById(R.id.Rl_less);
        RlLess.setOnClickListener(this);

        imgOther = (ImageView) findViewById(R.id.img_other);
        RlOther = (RelativeLayout) findViewById(R.id.Rl_other);
        RlOther.setOnClickListener(this);

        tvCosle = (TextView) findViewById(R.id.tv_cosle);
        tvCosle.setOnClickListener(this);

        popupAnima = (LinearLayout) findViewById(R.id.popup_anima);
        clickToDismiss = (RelativeLayout) findViewById(R.id.click_to_dismiss);

        // The initial code is reported before the icons change, and is reported even when it is
        // outside 21 to 27; then setcheck leaves every icon as the layout set it.
        listener.onReasonSelected(reasonCode, ReturnReasonText.getReasonText(reasonCode));
        setcheck(reasonCode);
    }


    /**
     * Sets exactly one of the seven icons to icon_order_pressed and the rest to icon_order_normal:
     * 21 marks yunfei, 22 errorgoods, 23 noGood, 24 bufu, 25 bad, 26 less, 27 other. Any other
     * code changes no icon.
     */
    private void setcheck(int code) {
        // Each branch writes all seven icons, not only the new one, so whichever row was marked
        // before is cleared without keeping it in a field.
        if(code==21){
            imgYunfei.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgErrorgoods.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNoGood.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBufu.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgLess.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgOther.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==22){
            imgYunfei.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgErrorgoods.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgNoGood.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBufu.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgLess.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgOther.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==23){
            imgYunfei.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgErrorgoods.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNoGood.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgBufu.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgLess.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgOther.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==24){
            imgYunfei.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgErrorgoods.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNoGood.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBufu.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgLess.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgOther.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==25){
            imgYunfei.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgErrorgoods.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNoGood.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBufu.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgLess.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgOther.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==26){
            imgYunfei.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgErrorgoods.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNoGood.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBufu.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgLess.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
            imgOther.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
        }else if(code==27){
            imgYunfei.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgErrorgoods.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgNoGood.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBufu.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgBad.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgLess.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_normal));
            imgOther.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_order_pressed));
        }
    }

    //绑定布局
    @Override
    public View onCreateContentView() {
        // Supplies the view that the lookups in setDefautl search, so every id used there must
        // exist in this layout.
        return createPopupById(R.layout.popup_apply_reason);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show runs from 1f to 0f and dismiss from 0f to 1f, both over 500 ms, so the popup leaves
        // the way it came in.
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }



    @Override
    public void onClick(View v) {
        // Row ids map to codes in layout order: Rl_yunfei 21, Rl_errorgoods 22, Rl_noGood 23,
        // Rl_bufu 24, Rl_bad 25, Rl_less 26, Rl_other 27. Each case marks its icon before
        // notifying, so the marked row always matches the code the listener has just received.
        switch (v.getId()){
            case R.id.Rl_yunfei:
                setcheck(21);
                listener.onReasonSelected(21, ReturnReasonText.getReasonText(21));
                break;
            case R.id.Rl_errorgoods:
                setcheck(22);
                listener.onReasonSelected(22, ReturnReasonText.getReasonText(22));
                break;
            case R.id.Rl_noGood:
                setcheck(23);
                listener.onReasonSelected(23, ReturnReasonText.getReasonText(23));
                break;
            case R.id.Rl_bufu:
                setcheck(24);
                listener.onReasonSelected(24, ReturnReasonText.getReasonText(24));
                break;
            case R.id.Rl_bad:
                setcheck(25);
                listener.onReasonSelected(25, ReturnReasonText.getReasonText(25));
                break;
            case R.id.Rl_less:
                setcheck(26);
                listener.onReasonSelected(26, ReturnReasonText.getReasonText(26));
                break;
            // Tapping the row that is already marked repeats both steps and notifies again with
            // the same code.
            case R.id.Rl_other:
                setcheck(27);
                listener.onReasonSelected(27, ReturnReasonText.getReasonText(27));
                break;
            // Closing leaves the last reported selection with the listener; any id not listed here
            // is ignored.
            case R.id.tv_cosle:
                dismiss();
                break;

        }
    }

    /**
     * type is the numeric reason code, and reason is the text ReturnReasonText returns for it.
     */
    public interface ApplyReasonSelectListener {
        void onReasonSelected(int type, String reason);
    }
}
