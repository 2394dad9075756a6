/*
 * Range check for numeric text fields: each edit is applied to a copy of the text and rejected
 * whole when the result does not parse as a decimal or lies outside the bounds.
 */
package com.nordator.miaokecore.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Accepts an edit only when the resulting text is empty or a number from min to max (inclusive).
 */
public class DecimalInputFilter implements InputFilter {
    private final BigDecimal min;
    private final BigDecimal max;

    /**
     * A bound that is null or does not parse leaves that side of the range open.
     */
    public DecimalInputFilter(String min, String max) {
        this.min = parse(min);
        this.max = parse(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the text as it would read after the edit. With min 1 and max 100, typing 0 after
        // 10 gives 100 and is kept, but another 0 gives 1000 and is rejected, since returning an
        // empty string drops the edit.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        BigDecimal value = parse(result);
        if (value == null) {
            return "";
        }
        if ((min != null && value.compareTo(min) < 0) || (max != null && value.compareTo(max) > 0)) {
            return "";
        }
        return null;
    }

    private static BigDecimal parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // trim lets surrounding spaces through, and BigDecimal also accepts forms such as 1e2.
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
