/*
 * Bottom menu with two actions: tx_1 opens the report screen for the shop given to the
 * constructor, and tx_2 only closes the menu. The activity and shop entity are kept from
 * construction so the click handler can launch the report later, and both actions dismiss the
 * popup after their work.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.ui.common.ReportActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 底部提示菜单  举报等信息
 */
public class SlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {

    private Activity context;
    /**
     * Passed unchanged to ReportActivity.startReportFromShop when tx_1 is tapped; nothing else
     * reads it.
     */
    private ProjectShopEntity mShopInfo;

    public SlideFromBottomPopup(Activity context, ProjectShopEntity shopInfo) {
        super(context);
        this.context = context;
        mShopInfo=shopInfo;
        setAutoLocatePopup(true);
        bindEvent();
    }


    private void bindEvent() {
        findViewById(R.id.tx_1).setOnClickListener(this);
        findViewById(R.id.tx_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_2:
                dismiss();
                break;
            case R.id.tx_1:
                // Starts the report before dismissing, using the activity captured in the
                // constructor as the launch context.
                ReportActivity.startReportFromShop(context, mShopInfo);
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_slide_from_bottom);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in over 500 ms; dismiss reverses the same vertical path.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }
}
