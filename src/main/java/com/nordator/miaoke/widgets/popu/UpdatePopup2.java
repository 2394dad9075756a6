/*
 * The same download dialog as UpdatePopup, using the popup_updata layout, but with no type switch:
 * the close icon and cancel are always visible. getInstance writes the title, message and listener
 * into static fields before building the popup, because bindEvent reads them inside the
 * constructor. These values stay in place across instances until the next getInstance call.
 * Confirm and cancel clicks go to OnUpdate2ClickListener, while the close icon dismisses directly.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述：下载信息 弹出
 */
public class UpdatePopup2 extends BasePopupWindow implements View.OnClickListener {

    public static Context context;
    /**
     * Static so that bindEvent, called from the constructor, sees the values set by getInstance;
     * they persist for later instances.
     */
    private static String title;
    private static String message;
    private static OnUpdate2ClickListener updateClickListener;

    public UpdatePopup2(Context context) {
        super(context);
        setAutoLocatePopup(true);
        bindEvent();
    }


    /**
     * Sets every static before new, since the constructor uses them immediately.
     */
    public static UpdatePopup2 getInstance(Context activity, String title, String message,
                                           OnUpdate2ClickListener updateClickListener) {
        context = activity;
        UpdatePopup2.title = title;
        UpdatePopup2.message = message;
        UpdatePopup2.updateClickListener = updateClickListener;
        return new UpdatePopup2(activity);
    }

    private void bindEvent() {
        TextView tv_1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        RelativeLayout layoutCover = (RelativeLayout) findViewById(R.id.layout_cover);
        ImageView img_colse = (ImageView) findViewById(R.id.img_colse);

        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        tv_1.setText(title);
        tv_message.setText(message);
        // layout_cover shows only for a message counted at four or more lines, and is hidden
        // otherwise.
        if (tv_message.getLineCount() >= 4) {
            layoutCover.setVisibility(View.VISIBLE);
        } else {
            layoutCover.setVisibility(View.GONE);
        }
        // Set visible explicitly, so the result does not depend on the layout's defaults.
        img_colse.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The listener gets the tapped view and tells confirm from cancel by id; this handler
        // never dismisses.
        updateClickListener.onUpdate2Click(v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_updata);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    public interface OnUpdate2ClickListener {
        void onUpdate2Click(View view);
    }

}
