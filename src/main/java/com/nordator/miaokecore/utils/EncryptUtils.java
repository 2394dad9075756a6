package com.nordator.miaokecore.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoding of passwords before they are sent: the lowercase hex MD5 of the UTF-8 bytes of
 * text + salt. The server stores and compares this form.
 */
public final class EncryptUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private EncryptUtils() {
    }

    public static String encrypt(String text) {
        return encrypt(text, "");
    }

    public static String encrypt(String text, String salt) {
        String input = (text == null ? "" : text) + (salt == null ? "" : salt);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(input.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
