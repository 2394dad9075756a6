/*
 * Base for clickable spans drawn in the main color with no underline or shadow. The color is
 * resolved once per instance, and a subclass's single onClick(View) satisfies both ClickableSpan
 * and View.OnClickListener.
 */
package com.nordator.miaoke.commons;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;

public abstract class ColorClickableSpan extends ClickableSpan implements View.OnClickListener {
    private int colorResId = R.color.color_main;
    private int color = App.getInstance().getResources().getColor(colorResId);

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
