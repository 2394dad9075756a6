/*
 * Shows an intro text in a popup with scale animations, or a placeholder layout when there is no
 * text. The text is rendered as HTML after its CRLF line breaks become <br /> tags, and
 * img_dismiss closes the popup.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

public class OrderScalePopup extends BasePopupWindow implements View.OnClickListener {

    private Activity context;
    private RelativeLayout.LayoutParams lp;
    private String intro;

    public OrderScalePopup(Activity context,String intro) {
        super(context);
        this.context = context;
        this.intro=intro;
        setAutoLocatePopup(true);
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_order);
    }

    private void bindEvent() {
        TextView tv_intro=findViewById(R.id.tv_intro);
        ImageView img_dismiss = findViewById(R.id.img_dismiss);
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout layout_No=findViewById(R.id.layout_No);
        // Null and empty intro both take the else branch and show layout_No instead of the text.
        if(!TextUtils.isEmpty(intro)){
            // HTML rendering ignores raw line breaks, so each CRLF pair becomes <br /> before
            // Html.fromHtml; the converted string is written back to intro.
            String s = intro.replace("\r\n", "<br />");
            intro = s.replace(" ", " ");

            tv_intro.setVisibility(View.VISIBLE);
            layout_No.setVisibility(View.GONE);
            tv_intro.setText(Html.fromHtml(intro));
        }else {
            tv_intro.setVisibility(View.GONE);
            layout_No.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Scale animation from the base class; dismiss passes false to the same helper.
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    @Override
    public void onClick(View v) {
    }
}
