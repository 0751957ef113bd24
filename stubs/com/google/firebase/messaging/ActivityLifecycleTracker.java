// Stand-in for Firebase Messaging's activity lifecycle callbacks: keeps the app's live activities, the most
// recently resumed first.
package com.google.firebase.messaging;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> activities;

    public ActivityLifecycleTracker() { this(new ArrayList<>()); }
    public ActivityLifecycleTracker(List<Activity> activities) { this.activities = activities; }

    public List<Activity> getActivities() { return activities; }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!activities.contains(activity)) activities.add(0, activity);
    }
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(0, activity);
    }
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
}
