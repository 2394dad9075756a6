package com.nordator.miaoke.listeners;

import android.content.Context;
import android.view.View;

import com.nordator.miaokecore.bases.ResultListener;

import java.util.List;

public interface MediaActionListener extends ResultListener {

    /**
     * onMediaAction handles a single local path; onImagesAction takes a list of paths.
     */
    void onMediaAction(Context context, View sharedView, boolean image, String localPath);

    void onImagesAction(Context context, View sharedView,
                        boolean image,
                        List<String> paths, boolean subsequent);
}
