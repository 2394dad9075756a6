/*
 * Dialog-style popup that announces a download, with a title, a message, confirm and cancel.
 * getInstance stores its arguments in static fields and then builds the popup, and bindEvent reads
 * those statics from inside the constructor, so they must be set before construction. Using the
 * public constructor directly shows whatever the last getInstance call left. When type is 1 the
 * close icon and cancel are hidden, so confirm is the only choice.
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
public class UpdatePopup extends BasePopupWindow implements View.OnClickListener {

    public static Context context;
    /**
     * Static so that bindEvent, running inside the constructor, can read values set by
     * getInstance; each call overwrites them for every later popup.
     */
    private static String title;
    private static String message;
    private static int type;
    private static OnUpdateClickListener updateClickListener;

    public UpdatePopup(Context context) {
        super(context);
        setAutoLocatePopup(true);
        bindEvent();
    }


    /**
     * Assigns every static before calling new, because the constructor reads them at once.
     */
    public static UpdatePopup getInstance(Context activity, String title, String message,
                                          int type,
                                          OnUpdateClickListener updateClickListener) {
        context = activity;
        UpdatePopup.title = title;
        UpdatePopup.message = message;
        UpdatePopup.type = type;
        UpdatePopup.updateClickListener = updateClickListener;
        return new UpdatePopup(activity);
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
        // layout_cover shows only when getLineCount reports four or more lines for the message,
        // and is hidden otherwise.
        if (tv_message.getLineCount() >= 4) {
            layoutCover.setVisibility(View.VISIBLE);
        } else {
            layoutCover.setVisibility(View.GONE);
        }
        // For example, type 1 hides img_colse and tv_cancel, while any other value, such as 0,
        // shows both.
        if (type == 1) {
            img_colse.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else {
            img_colse.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirm and cancel both arrive here, and the listener tells them apart by view id; nothing
     * here dismisses, so closing is up to the listener.
     */
    @Override
    public void onClick(View v) {
        updateClickListener.onUpdateClick(v);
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

    public interface OnUpdateClickListener {
        void onUpdateClick(View view);
    }

}
