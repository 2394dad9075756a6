/*
 * Shows a random fact from WikiFactProvider in a box placed at one of four positions, chosen at
 * random each time the popup is built, with scale animations. The placement edits the box's
 * existing RelativeLayout params inside the constructor's bindEvent. Only the click_to_dismiss
 * area closes the popup.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.tree.WikiFactProvider;

import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

public class ScalePopup extends BasePopupWindow implements View.OnClickListener {
    private Activity context;
    /**
     * Holds rlAnima's own layout params object, which bindEvent changes in place before setting it
     * back.
     */
    private RelativeLayout.LayoutParams lp;

    public ScalePopup(Activity context) {
        super(context);
        this.context = context;
        setAutoLocatePopup(true);
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_normal);
    }

    private void bindEvent() {
        TextView textView = findViewById(R.id.tv_info);
        RelativeLayout rlDismiss = findViewById(R.id.click_to_dismiss);
        RelativeLayout rlAnima = findViewById(R.id.popup_anima);
        // 随机选择弹出框的位置
        int state = new Random().nextInt(4);
        switch (state) {
            // Centered horizontally with top margin x200; the left, right and bottom margins reuse
            // rlAnima's current getLeft, getRight and getBottom values.
            case 0:
                lp = (RelativeLayout.LayoutParams) rlAnima.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.setMargins(rlAnima.getLeft(), context.getResources().getDimensionPixelSize(R.dimen.x200),
                        rlAnima.getRight(), rlAnima.getBottom());
                rlAnima.setLayoutParams(lp);
                break;
            // Pinned to the parent's left edge with left margin x30 and top margin x250.
            case 1:
                lp = (RelativeLayout.LayoutParams) rlAnima.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.x30),
                        context.getResources().getDimensionPixelSize(R.dimen.x250),
                        rlAnima.getRight(), rlAnima.getBottom());
                rlAnima.setLayoutParams(lp);
                break;
            // Pinned to the parent's right edge with top margin x250 and right margin x30.
            case 2:
                lp = (RelativeLayout.LayoutParams) rlAnima.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.setMargins(rlAnima.getLeft(),
                        context.getResources().getDimensionPixelSize(R.dimen.x250),
                        context.getResources().getDimensionPixelSize(R.dimen.x30),
                        rlAnima.getBottom());
                rlAnima.setLayoutParams(lp);
                break;
            // Like case 0 but lower, with top margin x320; adding the rule after the margins gives
            // the same result because both change the same params before setLayoutParams.
            case 3:
                lp = (RelativeLayout.LayoutParams) rlAnima.getLayoutParams();
                lp.setMargins(rlAnima.getLeft(),
                        context.getResources().getDimensionPixelSize(R.dimen.x320),
                        rlAnima.getRight(), rlAnima.getBottom());
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlAnima.setLayoutParams(lp);
                break;
            default:
        }
        textView.setText(WikiFactProvider.randomFact());
        // tv_info also goes to onClick, which ignores its id, so tapping the fact does not close
        // the popup.
        textView.setOnClickListener(this);
        rlDismiss.setOnClickListener(this);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    @Override
    public void onClick(View v) {
        // Only the click_to_dismiss area closes the popup.
        if (v.getId() == R.id.click_to_dismiss) {
            dismiss();
        }
    }
}
