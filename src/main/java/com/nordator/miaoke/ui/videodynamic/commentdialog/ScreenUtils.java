/*
 * Static helpers for display sizes. One reads the screen height in pixels from the default
 * display. The other looks up the status bar height by reflection and returns -1 when that lookup
 * throws.
 */
package com.nordator.miaoke.ui.videodynamic.commentdialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * Overwritten by every getScreenHeight call, and 0 until the first call.
     */
    public static int screenHeight=0;

    /**
     * 获取自身手机Activity的屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        return screenHeight;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context){
        int result = -1;
        try {
            // Reads the resource id from the platform's internal dimen class, then converts it to
            // pixels using this context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            String field = c.getField("status_bar_height").get(o).toString();
            int resourceId = Integer.parseInt(field);
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
