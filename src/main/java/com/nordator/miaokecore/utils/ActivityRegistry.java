package com.nordator.miaokecore.utils;

/**
 * Another name for {@link ActivityStackManager}: ActivityRegistry.getInstance() is the same stack.
 */
public final class ActivityRegistry extends ActivityStackManager {
    private ActivityRegistry() {
    }
}
