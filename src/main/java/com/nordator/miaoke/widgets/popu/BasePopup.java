/*
 * Shows a centered confirmation popup with a message and two buttons that scales in and out. The
 * view inflated from popup_center is kept in popupView, and bindEvent fills in the message and
 * labels and sends both button clicks to the caller's listener, which tells them apart by view id.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class BasePopup extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private RelativeLayout.LayoutParams lp;
    private Context context;
    private BasePopupClickListener buttonClickListener;
    private String message;
    private String sure;
    private String cancel;

    /**
     * sure and cancel become the two button labels; if sure is null or empty, both buttons show 确定
     * and 取消 and cancel is not used.
     */
    public BasePopup(Context context,String message,String sure, String cancel,BasePopupClickListener buttonClickListener) {
        super(context);

        this.context = context;
        this.message = message;
        this.sure = sure;
        this.cancel = cancel;

        this.buttonClickListener = buttonClickListener;
        this.setAutoLocatePopup(true);//设置为自动适应显示在Target的上下
        bindEvent();
    }
    /**
     * This form takes no labels: the sure and cancel lines read the fields themselves, which are
     * still null, so bindEvent shows the default labels.
     */
    public BasePopup(Context context,String message,BasePopupClickListener buttonClickListener) {
        super(context);

        this.context = context;
        this.message = message;
        this.sure = sure;
        this.cancel = cancel;

        this.buttonClickListener = buttonClickListener;
        this.setAutoLocatePopup(true);//设置为自动适应显示在Target的上下
        bindEvent();
    }

    private void bindEvent() {
        // Buttons and message are wired only if onCreateContentView has already stored popupView
        // by the time bindEvent runs; otherwise nothing is bound.
        if(popupView != null){
            TextView tv_message = (TextView) popupView.findViewById(R.id.tv_message);
            TextView tv_sure = (TextView) popupView.findViewById(R.id.tv_sure);
            TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            tv_sure.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);

            tv_message.setText(message);
            // Only sure is tested; when it is non-empty, cancel is shown as given, even if it is
            // empty.
            if (TextUtils.isEmpty(sure)){
                tv_sure.setText("确定");
                tv_cancel.setText("取消");
            }else{
                tv_sure.setText(sure);
                tv_cancel.setText(cancel);
            }

        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    //绑定布局
    @Override
    public View onCreateContentView() {
        // The assignment inside the return keeps the inflated view so bindEvent can find the
        // message and buttons in it.
        return popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_center, null);
    }

    @Override
    public void onClick(View v) {
        // The popup does not dismiss itself here; closing after either button is left to the
        // listener.
        buttonClickListener.onButtonClick(v);
    }

    public interface BasePopupClickListener {
        void onButtonClick(View view);
    }
}
