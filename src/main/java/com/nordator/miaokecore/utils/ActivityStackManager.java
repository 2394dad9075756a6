/*
 * Keeps a process-wide list of live Activities that callers can close by class. addActivity adds
 * an Activity, and the first time it sees a given Application it registers a tracker there. The
 * tracker adds each Activity created and removes each one destroyed. All list access is
 * synchronized on the singleton, and finishActivities collects its matches under that lock but
 * finishes them outside it.
 */
package com.nordator.miaokecore.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live Activities. The first registered Activity hooks the Application's lifecycle
 * callbacks, so every Activity created afterwards is tracked too and leaves the stack when it is
 * destroyed.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Application the tracker is registered on, so repeated addActivity calls register only one
     * tracker per Application.
     */
    private Application trackedApplication;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The contains check keeps an Activity in the list once, even when addActivity and
        // onActivityCreated both add it.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        Application application = activity.getApplication();
        if (application != null && application != trackedApplication) {
            trackedApplication = application;
            application.registerActivityLifecycleCallbacks(new Tracker());
        }
    }

    /** Finishes every tracked Activity that is an instance of one of the given classes. */
    public void finishActivities(Class<?>... classes) {
        List<Activity> toFinish = new ArrayList<>();
        // Finishing works on a copy outside the lock, so the tracker removing destroyed Activities
        // never changes the list while it is being iterated.
        synchronized (this) {
            for (Activity activity : activities) {
                for (Class<?> c : classes) {
                    // Null classes are skipped, and the break adds an Activity that matches
                    // several classes only once.
                    if (c != null && c.isInstance(activity)) {
                        toFinish.add(activity);
                        break;
                    }
                }
            }
        }
        for (Activity activity : toFinish) {
            // An Activity that is already finishing is left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    private final class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Takes the manager's lock directly so that it stays consistent with the synchronized
            // methods.
            synchronized (ActivityStackManager.this) {
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destruction is the only point where an Activity leaves the list; finishing it only
            // schedules that.
            remove(activity);
        }
    }
}
