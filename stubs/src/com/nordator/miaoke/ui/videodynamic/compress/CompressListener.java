// Stand-in for the FFmpeg-based video compressor's per-run listener (device/outside codec, not served here).
package com.nordator.miaoke.ui.videodynamic.compress;

public interface CompressListener {
    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);
}
