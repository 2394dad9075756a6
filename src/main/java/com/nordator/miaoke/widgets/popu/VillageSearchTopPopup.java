/*
 * Popup that drops down from above and offers three search types as text views. The constructor's
 * type picks which one is shown in the main colour and the others in the neutral colour. A tap
 * reports the matching code (1, 3 or 4) to SearchTypeListener and dismisses the popup. The tv_mp
 * option calls back before dismissing and the other two dismiss first. The layout is inflated in
 * onCreateContentView and kept in popupView, which bindEvent reads.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class VillageSearchTopPopup extends BasePopupWindow implements View.OnClickListener {

    private Activity context;
    /**
     * 1, 3 and 4 highlight tv_rz, tv_yx and tv_mp; any other value leaves every colour as the
     * layout defines it.
     */
    private int type;
    private View popupView;
    private SearchTypeListener searchTypeClick;

    public VillageSearchTopPopup(Activity context, int type, SearchTypeListener searchTypeListener) {
        super(context);
        this.context = context;
        this.type = type;
        this.searchTypeClick = searchTypeListener;
        bindEvent();
    }

    private void bindEvent() {
        // Views are looked up only after onCreateContentView has stored popupView; while it is
        // null, no text is coloured and no click listener is set.
        if (popupView != null) {
            TextView tv_rz = popupView.findViewById(R.id.tv_rz);
            TextView tv_yx = popupView.findViewById(R.id.tv_yx);
            TextView tv_mp = popupView.findViewById(R.id.tv_mp);
            if (type == 1) {
                tv_rz.setTextColor(context.getResources().getColor(R.color.color_main));
                tv_yx.setTextColor(context.getResources().getColor(R.color.color_323232));
                tv_mp.setTextColor(context.getResources().getColor(R.color.color_323232));
            } else if (type == 3) {
                tv_yx.setTextColor(context.getResources().getColor(R.color.color_main));
                tv_rz.setTextColor(context.getResources().getColor(R.color.color_323232));
                tv_mp.setTextColor(context.getResources().getColor(R.color.color_323232));
            } else if (type == 4) {
                tv_mp.setTextColor(context.getResources().getColor(R.color.color_main));
                tv_rz.setTextColor(context.getResources().getColor(R.color.color_323232));
                tv_yx.setTextColor(context.getResources().getColor(R.color.color_323232));
            }
            tv_rz.setOnClickListener(this);
            tv_yx.setOnClickListener(this);
            tv_mp.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Codes match the highlight mapping: tv_rz gives 1, tv_yx gives 3, tv_mp gives 4.
        int viewId = v.getId();
        if (viewId == R.id.tv_mp) {
            searchTypeClick.onSearchTypeSelected(4);
            dismiss();
        } else if (viewId == R.id.tv_rz) {
            dismiss();
            searchTypeClick.onSearchTypeSelected(1);
        } else if (viewId == R.id.tv_yx) {
            dismiss();
            searchTypeClick.onSearchTypeSelected(3);
        }
    }


    @Override
    public View onCreateContentView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_village_top, null);
        return popupView;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Starts 350dp above its final place and slides down over 450 ms; the dismiss animation
        // runs the same distance and time back up.
        TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -DensityUtil.dp2px(getContext(), 350), 0);
        showAnimation.setDuration(450);
        showAnimation.setInterpolator(new OvershootInterpolator(1.f));
        return showAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation dismissAnimation = new TranslateAnimation(0, 0, 0, -DensityUtil.dp2px(getContext(), 350));
        dismissAnimation.setDuration(450);
        dismissAnimation.setInterpolator(new OvershootInterpolator(-4.f));
        return dismissAnimation;
    }

    public interface SearchTypeListener {

        void onSearchTypeSelected(int type);
    }
}
