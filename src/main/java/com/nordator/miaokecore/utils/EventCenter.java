package com.nordator.miaokecore.utils;

/**
 * Another name for {@link EventBus}: EventCenter.getInstance() is the same bus.
 */
public final class EventCenter extends EventBus {
    private EventCenter() {
    }
}
