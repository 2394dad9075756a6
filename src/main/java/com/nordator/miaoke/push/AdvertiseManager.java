/*
 * Shows an advertisement popup over whichever Activity ActivityTracker currently holds, built from
 * an AdvertiseBean. Tapping the ad image opens the bean's URL with an ACTION_VIEW intent and then
 * dismisses the popup, while tapping the close button only dismisses it. The manager keeps the
 * latest popup in a field so the click listener can dismiss it.
 */
package com.nordator.miaoke.push;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.AdvertiseBean;
import com.nordator.miaoke.widgets.popu.AdvertisePopup;

public class AdvertiseManager {
    private static AdvertiseManager instance;
    private AdvertisePopup advertisePopup;

    public static AdvertiseManager getInstance(){
        if(instance == null){
            synchronized (AdvertiseManager.class){
                if(instance == null){
                    instance = new AdvertiseManager();
                }
            }
        }
        return instance;
    }

    /**
     * The URL is read before the popup is built and captured by the click listener, so
     * advertiseBean must be non-null here.
     */
    public void showAdvertise(final AdvertiseBean advertiseBean){
        final String url = advertiseBean.getUrl();
        if(advertisePopup!=null){
            advertisePopup = null;
        }
        advertisePopup = new AdvertisePopup(ActivityTracker.getInstance().getCurrentActivity(), advertiseBean, new AdvertisePopup.AdvertisePopupClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.iv_advertise){
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        view.getContext().startActivity(intent);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    advertisePopup.dismiss();
                }else if(view.getId() == R.id.iv_close){
                    advertisePopup.dismiss();
                }
            }
        });
        advertisePopup.showPopupWindow();
    }
}
