/*
 * Builds one energy bubble: a vertical LinearLayout holding a single round TextView that shows the
 * bean's remaining amount. The bean and the text view are kept so a WaterView listener can get
 * them back when the bubble is tapped.
 */
package com.nordator.miaoke.widgets.waterview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.entities.EnergyBean;

/**
 * One energy bubble of a WaterView: a round drop with the amount ("12g") in it, keeping the
 * EnergyBean it shows.
 */
public class WaterEnergy extends LinearLayout {

    private final EnergyBean energyBean;
    private final TextView energyText;

    public WaterEnergy(Context context, EnergyBean energyBean, boolean ripe) {
        super(context);
        this.energyBean = energyBean;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The bubble is 48dp across and uses the same size for width and height, so the oval is a
        // circle.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        energyText = new TextView(context);
        energyText.setGravity(Gravity.CENTER);
        energyText.setTextColor(Color.WHITE);
        GradientDrawable drop = new GradientDrawable();
        drop.setShape(GradientDrawable.OVAL);
        // Ripe and unripe bubbles get different fill colours; the choice is made once, when the
        // bubble is built.
        drop.setColor(ripe ? 0xFF3CB371 : 0xFF9ACD9A);
        energyText.setBackground(drop);
        // A remaining amount of 12 is shown as "12g".
        energyText.setText(energyBean.getRemain() + "g");
        addView(energyText, new LayoutParams(size, size));
    }

    public EnergyBean getEnergyBean() {
        return energyBean;
    }

    public TextView getEnergyText() {
        return energyText;
    }
}
