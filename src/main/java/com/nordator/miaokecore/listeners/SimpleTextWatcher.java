package com.nordator.miaokecore.listeners;

import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only need afterTextChanged: the two other callbacks do nothing.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not needed by the callers.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not needed by the callers.
    }
}
