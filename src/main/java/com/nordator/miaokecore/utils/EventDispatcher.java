package com.nordator.miaokecore.utils;

/**
 * Another name for {@link EventBus}: EventDispatcher.getInstance() is the same bus.
 */
public final class EventDispatcher extends EventBus {
    private EventDispatcher() {
    }
}
