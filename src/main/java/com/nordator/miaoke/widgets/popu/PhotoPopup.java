/*
 * Offers two actions for one image URL: tx_1 asks for storage write permission and, if it is
 * granted, downloads the image as a bitmap and saves it, while tx_2 only closes. The popup is
 * dismissed right after the request starts, so the permission prompt, the download and the save
 * all finish in callbacks after it is gone. Denial is only logged.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordator.miaoke.R;
import com.nordator.miaokecore.utils.FileUtils2;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PhotoPopup extends BasePopupWindow implements View.OnClickListener{
    private Activity context;
    private String url;

    public PhotoPopup(Activity context,String url) {
        super(context);
        this.context = context;
        this.url=url;
        setAutoLocatePopup(true);
        bindEvent();
    }
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_photo);
    }
    private void bindEvent() {
        findViewById(R.id.tx_1).setOnClickListener(this);
        findViewById(R.id.tx_2).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.tx_1:
                requestPermission(url);
                dismiss();
                break;
            case R.id.tx_2:
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    /**
     * The URL comes in as a parameter and is captured by the callbacks; nothing is loaded until
     * permission is granted.
     */
    public void requestPermission(String url){
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        // Glide is given the application context, so the load is tied to the app
                        // lifecycle rather than to the activity.
                        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // A recycled bitmap cannot be written, so the save is skipped.
                                if (resource.isRecycled()) {
                                    return;
                                }
                                if (resource.isRecycled()) {
                                    return;
                                }
                                // Passes the context, the name miaoke and the bitmap to
                                // FileUtils2.saveBitmap, which decides where the file goes.
                                FileUtils2.saveBitmap(context, "miaoke", resource);
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The user gets no message on denial, and nothing is saved.
                        Log.e("AndPermission", "onDenied");

                    }
                })
                .start();
    }
}
