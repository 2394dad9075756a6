// Stand-in for the FFmpeg-based video compressor's overall callback (device/outside codec, not served here).
package com.nordator.miaoke.ui.videodynamic.compress;

public interface CompressCallback {
    void onSuccess(String path);

    void onFinish();
}
