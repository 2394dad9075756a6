/*
 * Checks that a password uses at least two of three character classes.
 */
package com.nordator.miaokecore.utils;

public final class PasswordUtils {
    private PasswordUtils() {
    }

    /** A password must mix at least two kinds of characters: letters, digits, other symbols. */
    public static boolean isValid(String password) {
        if (password == null) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Only ASCII letters and digits count here; spaces, accented letters and full-width
            // digits all fall into the other class.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else {
                other = true;
            }
        }
        // For example, "abc123" has two kinds and passes, "abcdef" has one and fails, and an empty
        // string has none.
        int kinds = (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        return kinds >= 2;
    }
}
