/*
 * Lets RoundRectHelper.updateStateColor push a state-resolved stroke color into a view.
 */
package com.nordator.miaoke.widgets.rec.stroke;

public interface StrokeColorable {
    void setStrokeColor(int color);
}
