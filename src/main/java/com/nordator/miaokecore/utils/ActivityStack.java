package com.nordator.miaokecore.utils;

/**
 * Another name for {@link ActivityStackManager}: ActivityStack.getInstance() is the same stack.
 */
public final class ActivityStack extends ActivityStackManager {
    private ActivityStack() {
    }
}
