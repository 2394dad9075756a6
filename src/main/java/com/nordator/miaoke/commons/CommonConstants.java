/*
 * Holds shared constants: a fully transparent color (alpha 00) and a number format with exactly
 * one decimal place.
 */
package com.nordator.miaoke.commons;

import android.graphics.Color;

import java.text.DecimalFormat;

public class CommonConstants {
    public static final int TRANSPARENT_COLOR = Color.parseColor("#00fafafa");

    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("##0.0");

}
