/*
 * Sets a view's background from a drawable resource id: setBackgroundDrawable below API 16 (Jelly
 * Bean), and setBackground from that level on.
 */
package com.nordator.miaoke.commons;

import android.os.Build;
import android.view.View;

import com.nordator.miaoke.App;

public class ViewBackgroundUtils {
    @SuppressWarnings("deprecation")
    public static void setBackgroundResource(View view, int drawableId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(App.getInstance().getResources().getDrawable(drawableId));
        } else {
            view.setBackground(App.getInstance().getResources().getDrawable(drawableId));
        }
    }
}
