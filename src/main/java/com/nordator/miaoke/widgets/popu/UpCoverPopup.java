/*
 * Bottom popup for choosing how to get a cover image, with picture, album and cancel options. All
 * three views share one click handler, which passes the tapped view to the caller's listener and
 * then dismisses. The caller therefore tells the options apart by view id, including cancel.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.nordator.miaoke.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 上传封面选择   拍照或者相册
 */
public class UpCoverPopup extends BasePopupWindow implements View.OnClickListener {

    private Activity context;
    private View popupView;
    private OnCoverClickListener upCoverListener;

    public UpCoverPopup(Activity context,
                        OnCoverClickListener upCoverListener) {
        super(context);
        this.context = context;
        this.upCoverListener = upCoverListener;
        setAutoLocatePopup(true);
        bindEvent();
    }


    private void bindEvent() {
        findViewById(R.id.tv_picture).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * The listener must be non-null and runs before dismiss for every option.
     */
    @Override
    public void onClick(View v) {
        upCoverListener.onCoverClick(v);
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_cover);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in over 500 ms; dismiss reverses it.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    public interface OnCoverClickListener {
        void onCoverClick(View view);
    }

}
