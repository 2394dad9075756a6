package com.nordator.miaokecore.utils;

/**
 * Another name for {@link StatusBarUtils}: the same static helpers.
 */
public final class StatusBarUtils3 extends StatusBarUtils {
    private StatusBarUtils3() {
    }
}
