/*
 * The constructor splits the raw string on ';' and looks at the start of each part to decide which
 * field it fills. valueOf then cuts out the text between the part's opening "key={" and its last
 * closing brace. Empty input leaves all three fields null, and so does a part that matches no key.
 */
package com.nordator.miaoke.ui.pay;

import android.text.TextUtils;

/**
 * The string the Alipay SDK's PayTask.pay returns, taken apart:
 * "resultStatus={9000};result={...};memo={...}". A missing part reads as null.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // A ';' inside a value would split that value across two parts, and only the first piece
        // would be read.
        for (String part : rawResult.split(";")) {
            // This check must come before the "result" one, because "resultStatus" also starts
            // with "result". Otherwise the status part would land in the result branch, which
            // finds no "result={" in it and would set result to null.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /** The text between "key={" and the last "}". */
    private static String valueOf(String content, String key) {
        // For the part "memo={ok}" with key memo, the prefix "memo={" is found at 0, so start
        // becomes 6. The last '}' is at 8, which gives "ok".
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // Using the last brace keeps inner braces, so "result={{a}}" gives "{a}". When no closing
        // brace follows the start, the rest of the part is returned.
        int end = content.lastIndexOf("}");
        return end >= start ? content.substring(start, end) : content.substring(start);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
