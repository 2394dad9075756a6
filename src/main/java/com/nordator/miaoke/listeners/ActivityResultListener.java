package com.nordator.miaoke.listeners;

import android.content.Intent;

import com.nordator.miaokecore.bases.ResultListener;

/**
 * Same arguments as Activity.onActivityResult, so they can be forwarded unchanged.
 */
public interface ActivityResultListener extends ResultListener {

    /**
     * Activity回调监听
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
