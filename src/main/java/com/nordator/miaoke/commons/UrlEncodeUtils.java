/*
 * Percent-encodes the name and value of each name=value pair in a URL string, leaving the rest of
 * the string as it is. Each part is encoded with UTF-8 unless decoding would change it, so parts
 * that already hold escapes are kept.
 */
package com.nordator.miaoke.commons;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlEncodeUtils {
    /**
     * Group 1 is a name that starts at a word boundary and stops at =, ? or &; group 2 is
     * everything up to the next &. In "a?x=1 2&y=3" the pairs are x/"1 2" and y/3, and the result
     * is a?x=1+2&y=3.
     */
    private static final Pattern URL_PARAM_PATTERN = Pattern.compile("\\b(\\w[^=?&]*)=" + "([^&]*)");

    public static String encodeQueryParams(String url) {
        Matcher matcher = URL_PARAM_PATTERN.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = matcher.group(2);
            // quoteReplacement stops $ and backslash in the encoded text from being read as group
            // references by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(encodeIfNeeded(name) + "=" + encodeIfNeeded(value)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String encodeIfNeeded(String s) {
        if (isEncoded(s)) {
            return s;
        }

        try {
            return URLEncoder.encode(s, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }

    private static boolean isEncoded(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }

        try {
            String decodedString = URLDecoder.decode(s, "utf8");
            // A string counts as encoded if decoding changes it, e.g. a%20b. Because + also
            // decodes to a space, a+b counts as encoded too. A broken escape such as 100% throws
            // IllegalArgumentException, is treated as not encoded, and becomes 100%25.
            return !s.equals(decodedString);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

}
