package com.nordator.miaokecore.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own event bus (not greenrobot's). Registered objects receive events through a method
 * {@code onEvent(int code, Object data)} of any visibility, called by reflection on the main
 * thread; objects without one are kept but never called.
 * <p>
 * Mode {@link #MODE_CURRENT} (2) reaches the current screen: the last registered Activity still
 * registered, and the fragments attached to it. Any other mode ({@link #MODE_ALL} is used) reaches every
 * registered object.
 */
public class EventBus {
    public static final byte MODE_CURRENT = 2;
    public static final byte MODE_ALL = 3;

    private static final EventBus INSTANCE = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Map<Activity, List<Object>> fragments = new HashMap<>();
    private final Map<Class<?>, Method> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** Removes the object; for an Activity, also the fragments registered with it. */
    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
        if (subscriber instanceof Activity) {
            List<Object> attached = fragments.remove(subscriber);
            if (attached != null) {
                subscribers.removeAll(attached);
            }
        }
    }

    /** Registers a fragment as part of its Activity's screen. */
    public synchronized void onAttachFragment(Activity activity, Fragment fragment) {
        if (activity == null || fragment == null) {
            return;
        }
        List<Object> attached = fragments.get(activity);
        if (attached == null) {
            attached = new ArrayList<>();
            fragments.put(activity, attached);
        }
        if (!attached.contains(fragment)) {
            attached.add(fragment);
        }
        register(fragment);
    }

    public void post(final int code, final Object data, final byte mode) {
        final List<Object> targets = targets(mode);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, code, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, code, data);
                }
            });
        }
    }

    /**
     * Posting an Activity class closes every registered Activity that is not of that class (used
     * when the session ends and the login screen takes over). Any other object is broadcast with
     * code 0.
     */
    public void post(final Object event) {
        if (!(event instanceof Class)) {
            post(0, event, MODE_ALL);
            return;
        }
        final Class<?> keep = (Class<?>) event;
        final List<Object> targets = targets(MODE_ALL);
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                for (Object target : targets) {
                    if (target instanceof Activity && !keep.isInstance(target)) {
                        ((Activity) target).finish();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finish.run();
        } else {
            mainHandler.post(finish);
        }
    }

    private synchronized List<Object> targets(byte mode) {
        List<Object> targets = new ArrayList<>();
        if (mode == MODE_CURRENT) {
            for (int i = subscribers.size() - 1; i >= 0; i--) {
                Object subscriber = subscribers.get(i);
                if (subscriber instanceof Activity) {
                    targets.add(subscriber);
                    List<Object> attached = fragments.get(subscriber);
                    if (attached != null) {
                        targets.addAll(attached);
                    }
                    break;
                }
            }
        } else {
            targets.addAll(subscribers);
        }
        return targets;
    }

    private void deliver(List<Object> targets, int code, Object data) {
        for (Object target : targets) {
            synchronized (this) {
                if (!subscribers.contains(target)) {
                    continue;
                }
            }
            Method method = handler(target.getClass());
            if (method == null) {
                continue;
            }
            try {
                method.invoke(target, code, data);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                LogUtils.error("EventBus: onEvent of " + target.getClass().getName() + " is not accessible");
            }
        }
    }

    private synchronized Method handler(Class<?> type) {
        if (handlers.containsKey(type)) {
            return handlers.get(type);
        }
        Method found = null;
        for (Class<?> c = type; c != null && c != Object.class && found == null; c = c.getSuperclass()) {
            try {
                found = c.getDeclaredMethod("onEvent", int.class, Object.class);
                found.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
                // Look in the superclass.
            }
        }
        handlers.put(type, found);
        return found;
    }
}
