/*
 * Shows an advertisement image in a popup that scales in and out, sized from the media's reported
 * width and height relative to the screen width. Either constructor stores its data source and the
 * click listener, turns on auto-locating, then runs the matching binding method. That method finds
 * the image and close views in popup_advertise, sizes the image, and starts loading the media into
 * it. Both views send their clicks to the caller's listener, which must tell them apart by view
 * id; nothing here dismisses the popup on a click.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.AdvertiseBean;
import com.nordator.miaoke.entities.BannerKeyEntity;

import razerdp.basepopup.BasePopupWindow;

public class AdvertisePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Used to reach the window service for the screen width and the resources for the fallback
     * dimensions.
     */
    private Context context;
    private AdvertisePopupClickListener advertisePopupClick;
    /**
     * Only one of advertise and bannerKeyEntity is set, depending on which constructor ran; the
     * other stays null.
     */
    private AdvertiseBean advertise;
    private BannerKeyEntity bannerKeyEntity;
    /**
     * Builds the popup from an AdvertiseBean, whose getH, getW and getMedia drive sizing and
     * loading.
     */
    public AdvertisePopup(Context context, AdvertiseBean advertiseBean, AdvertisePopupClickListener advertisePopupClick) {
        super(context);
        this.context = context;
        this.advertise = advertiseBean;
        this.advertisePopupClick = advertisePopupClick;
        setAutoLocatePopup(true);
        bindEvent();
    }
    /**
     * Builds the popup from a BannerKeyEntity, reading getMedia_height, getMedia_width and
     * getMedia instead.
     */
    public AdvertisePopup(Context context, BannerKeyEntity bannerKeyEntity, AdvertisePopupClickListener advertisePopupClick) {
        super(context);
        this.context = context;
        this.bannerKeyEntity = bannerKeyEntity;
        this.advertisePopupClick = advertisePopupClick;
        setAutoLocatePopup(true);
        bindEvent2();
    }

    /**
     * Same sizing and loading as bindEvent, but read from bannerKeyEntity, so it must only run
     * after that field is set.
     */
    private void bindEvent2() {
        final ImageView iv_advertise = (ImageView) findViewById(R.id.iv_advertise);
        final ImageView iv_close = (ImageView)findViewById(R.id.iv_close);

        iv_close.setOnClickListener(this);
        iv_advertise.setOnClickListener(this);

        //获取屏幕宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        //根据返回的宽高计算出合适的尺寸
        int h = bannerKeyEntity.getMedia_height();
        int w = bannerKeyEntity.getMedia_width();
        Log.e("AdvertisePopup","h="+h);
        Log.e("AdvertisePopup","w="+w);
        // The cast holds only while the image's parent in popup_advertise is a LinearLayout; any
        // other parent type would throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_advertise.getLayoutParams();
        // A zero in either dimension falls back to the fixed x540 height and x450 width, so a
        // missing size never yields a zero-sized image.
        if (h==0||w==0){
            //宽高缺失时使用默认尺寸
            params.height=(int)context.getResources().getDimension(R.dimen.x540);
            params.width=(int)context.getResources().getDimension(R.dimen.x450);
        }else {
            //以640为基准按屏幕宽度等比例缩放
            double mediaWidth = w;
            double mediaHeight = h;
            // Sizes are scaled from a 640-pixel-wide basis to the real screen width. On a
            // 1080-pixel screen, a 500 by 600 media gets width 500/640*1080 = 843 and height
            // 600/640*1080 = 1012, truncated by the int cast. The double division keeps 500/640
            // from becoming zero.
            int height = (int) ((mediaHeight / 640) * width);
            int wight = (int) ((mediaWidth / 640) * width);
            params.height = height;
            params.width = wight;
        }

        iv_advertise.setLayoutParams(params);

        // CENTER_CROP fills the computed box, cropping the overflow when the loaded image's ratio
        // differs from it.
        iv_advertise.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(iv_advertise,bannerKeyEntity.getMedia());
    }
    /**
     * Sizes and loads from advertise; runs from the first constructor after that field is set.
     */
    private void bindEvent() {
        final ImageView iv_advertise = (ImageView) findViewById(R.id.iv_advertise);
        final ImageView iv_close = (ImageView)findViewById(R.id.iv_close);

        iv_close.setOnClickListener(this);
        iv_advertise.setOnClickListener(this);

        //获取屏幕宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        //根据返回的宽高计算出合适的尺寸
        int h = advertise.getH();
        int w = advertise.getW();
        Log.e("AdvertisePopup","h="+h);
        Log.e("AdvertisePopup","w="+w);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_advertise.getLayoutParams();
        if (h==0||w==0){
            //宽高缺失时使用默认尺寸
            params.height=(int)context.getResources().getDimension(R.dimen.x540);
            params.width=(int)context.getResources().getDimension(R.dimen.x450);
        }else {
            //以640为基准按屏幕宽度等比例缩放
            double mediaWidth = w;
            double mediaHeight = h;
            int height = (int) ((mediaHeight / 640) * width);
            int wight = (int) ((mediaWidth / 640) * width);
            params.height = height;
            params.width = wight;
        }

        iv_advertise.setLayoutParams(params);

        iv_advertise.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(iv_advertise,advertise.getMedia());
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
        return createPopupById(R.layout.popup_advertise);
    }

    @Override
    public void onClick(View v) {
        // Forwards both the close and the image clicks unchanged; a null listener would throw
        // here.
        advertisePopupClick.onClick(v);
    }

    public interface AdvertisePopupClickListener {
        void onClick(View view);
    }
}
