package com.nordator.miaoke.commons;

import java.util.regex.Pattern;

/**
 * The pattern that finds web links (http, https or a bare www. host with an optional path) in
 * user text.
 */
public class UrlPatterns {

    private static final Pattern WEB_URL = Pattern.compile(
            "((?:https?://|www\\.)"
                    + "[a-zA-Z0-9](?:[a-zA-Z0-9\\-]{0,62}[a-zA-Z0-9])?"
                    + "(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9\\-]{0,62}[a-zA-Z0-9])?)*"
                    + "(?::\\d{1,5})?"
                    + "(?:[/?#][a-zA-Z0-9\\-._~%!$&'()*+,;=:@/?#]*)?)");

    public static Pattern getWebUrlPattern() {
        return WEB_URL;
    }
}
