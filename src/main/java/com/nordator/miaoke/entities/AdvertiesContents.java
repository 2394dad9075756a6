/*
 * Holds twelve string constants, each set to the decimal text of the number in its own name (AD5
 * is "5", AD28 is "28"), so callers compare or send them as strings.
 */
package com.nordator.miaoke.entities;

public class AdvertiesContents {

    public static final String AD5 = "5";
    public static final String AD6 = "6";
    public static final String AD7 = "7";
    public static final String AD8 = "8";
    public static final String AD9 = "9";
    public static final String AD10 = "10";
    public static final String AD11 = "11";
    public static final String AD12 = "12";
    public static final String AD13 = "13";
    public static final String AD26 = "26";
    public static final String AD27 = "27";
    public static final String AD28 = "28";
}
