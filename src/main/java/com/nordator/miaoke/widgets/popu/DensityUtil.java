package com.nordator.miaoke.widgets.popu;

import android.content.Context;

/**
 * Unit conversion for the popups' sizes and animation distances.
 */
public class DensityUtil {

    /** dp to pixels, rounded: 350 dp on a 3x screen gives 1050. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
