/*
 * Menu popup that drops down from the top of the screen and lists string options in a three-column
 * grid. The constructor sizes a spacer to the status-bar height, builds the grid with
 * OptionAdapter from the given list and checked index, and hands the caller's listener to that
 * adapter, so item selection is handled by the caller, not here. Showing slides the panel down and
 * then fades in ll_btm, and dismissing slides it back up.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordator.miaoke.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 展示菜单选择
 */
public class TopPopup extends BasePopupWindow {

    /**
     * Kept as a field only so showPopupWindow can start its fade after construction.
     */
    private LinearLayout ll_btm;

    public TopPopup(Activity context, List<String> list, int checkPosition,
                    OptionAdapter.OnItemClickListener listener) {
        super(context);
        // The back key does not close this popup; outside touches and the dismiss icon do.
        setBackPressEnable(false);
        setBackgroundColor(context.getResources().getColor(R.color.color_c00));
        setOutSideTouchable(true);

        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // Requires rl_top to sit in a LinearLayout, because its layout params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        // Height equals the status-bar height, so whatever follows rl_top in the panel starts at
        // least that far down.
        lp.height = com.zaaach.citypicker.util.ScreenUtil.getStatusBarHeight(context);
        rl_top.setLayoutParams(lp);
        ll_btm = (LinearLayout) findViewById(R.id.ll_btm);

        RecyclerView rcv_content = (RecyclerView) findViewById(R.id.rcv_content);
        View img_dismiss = findViewById(R.id.img_dismiss);

        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rcv_content.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        // The gap between grid cells comes from dimension x26 in pixels and is applied by
        // SpaceItemDecoration.
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.x26);
        rcv_content.addItemDecoration(new SpaceItemDecoration(context, spacing));

        OptionAdapter adapter = new OptionAdapter(context, list, checkPosition);
        rcv_content.setAdapter(adapter);
        // The adapter receives the caller's listener; this popup does not react to item selection
        // itself.
        adapter.setOnItemClickListener(listener);

    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_top);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Moves from its place up by 350 dp, converted to pixels, over 450 ms.
        TranslateAnimation animateTo = new TranslateAnimation(0f, 0f, 0f,
                -DensityUtil.dp2px(getContext(), 350.0F));

        animateTo.setDuration(450);
        // Dismiss uses tension -4.0 while show uses 1.0, so the two motions are not mirror images.
        animateTo.setInterpolator(new OvershootInterpolator(-4.0F));
        return animateTo;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Starts 350 dp above and ends in place; dp2px keeps the distance the same physical size
        // across screen densities.
        TranslateAnimation animateTo = new TranslateAnimation(0f, 0f,
                -DensityUtil.dp2px(getContext(), 350.0F), 0f);
        animateTo.setDuration(450);
        animateTo.setInterpolator(new OvershootInterpolator(1.0F));
        return animateTo;
    }


    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The 850 ms fade outlasts the 450 ms slide, and setFillAfter keeps ll_btm at full opacity
        // after the fade ends.
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(850);
        aa.setFillAfter(true);
        ll_btm.startAnimation(aa);
    }
}
