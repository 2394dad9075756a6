// Stand-in for CityPicker (com.zaaach.citypicker), which is not served for support library 28: screen
// measures.
package com.zaaach.citypicker.util;

import android.content.Context;

public class ScreenUtil {
    /** Height of the status bar in pixels, 0 where the system has none. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
