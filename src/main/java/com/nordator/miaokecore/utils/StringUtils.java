package com.nordator.miaokecore.utils;

import java.util.regex.Pattern;

/**
 * Text building and checks used by the screens.
 */
public final class StringUtils {
    /** Mainland mobile numbers: 11 digits starting with 1 and a second digit of 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 18-character resident id: 17 digits and a digit or X check character. */
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    /** Old 15-digit resident id. */
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private StringUtils() {
    }

    /** Joins the string forms of all parts, with nothing between them: concat(count, "个赞") gives "12个赞". */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** Host, path and id in a row: buildUrl("https://h", "/share/tree?id=", 5). */
    public static String buildUrl(String host, Object... rest) {
        StringBuilder builder = new StringBuilder(host == null ? "" : host);
        if (rest != null) {
            for (Object part : rest) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** Counts from 10000 up are shown in 万 with one decimal: 12345 gives "1.2万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    public static String formatCountWithSuffix(int count, String suffix) {
        return formatCount(count) + (suffix == null ? "" : suffix);
    }

    /** Hides the middle four digits of an 11-digit number: 138****5678. Other text is returned as is. */
    public static String formatTelephone(String telephone) {
        if (telephone == null) {
            return "";
        }
        if (telephone.length() == 11) {
            return telephone.substring(0, 3) + "****" + telephone.substring(7);
        }
        return telephone;
    }

    /** Null becomes the empty string. */
    public static String toText(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Appends a topic tag (#name#) to the text, separated by a space when the text does not already
     * end in whitespace.
     */
    public static String appendTag(String text, String tag) {
        String current = text == null ? "" : text;
        if (tag == null || tag.length() == 0) {
            return current;
        }
        String wrapped = tag;
        if (!wrapped.startsWith("#")) {
            wrapped = "#" + wrapped;
        }
        if (wrapped.length() == 1 || !wrapped.endsWith("#")) {
            wrapped = wrapped + "#";
        }
        if (current.length() > 0 && !Character.isWhitespace(current.charAt(current.length() - 1))) {
            current = current + " ";
        }
        return current + wrapped;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * True when the text is not a well-formed resident id: 15 digits, or 17 digits plus the check
     * character computed from them.
     */
    public static boolean isIdNumberInvalid(String idNumber) {
        if (idNumber == null) {
            return true;
        }
        String id = idNumber.trim();
        if (ID_15.matcher(id).matches()) {
            return false;
        }
        if (!ID_18.matcher(id).matches()) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) != ID_CHECK[sum % 11];
    }
}
