package com.nordator.miaokecore.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class NumberFormatUtil {
    private NumberFormatUtil() {
    }

    /**
     * Groups the digits by thousands, keeping up to two decimals: "1234567" gives "1,234,567".
     * Text that is not a number is returned unchanged.
     */
    public static String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(number.trim());
            return new DecimalFormat("#,##0.##").format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
