package com.nordator.miaoke.listeners;

import android.content.Context;
import android.view.View;

import com.nordator.miaokecore.bases.ResultListener;

import java.util.List;

public interface MediaActionListener extends ResultListener {

    /**
     * onMediaAction handles a single url; onImagesAction takes a list and flags its source.
     */
    void onMediaAction(Context context, View sharedView, boolean play, String url);

    void onImagesAction(Context context, View sharedView,
                        boolean isLocal /*本地资源*/,
                        List<String> data, boolean containsEmotions);
}
