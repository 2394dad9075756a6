/*
 * Process-wide singleton that remembers the most recently registered Activity through a weak
 * reference, so holding it never keeps that Activity alive. Callers get null before any
 * registration or once the Activity has been garbage-collected.
 */
package com.nordator.miaoke.push;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    private static ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance(){
        return instance;
    }
    private WeakReference<Activity> currentActivity;

    public Activity getCurrentActivity(){
        if(this.currentActivity != null){
            return this.currentActivity.get();
        }
        return null;
    }

    private ActivityTracker(){}

    public void setCurrentActivity(Activity activity){
        this.currentActivity = new WeakReference<>(activity);
    }
}
