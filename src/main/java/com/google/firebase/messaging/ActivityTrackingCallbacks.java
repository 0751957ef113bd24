/*
 * Listens to application-wide activity lifecycle events for one owner, cast to the type its kind
 * needs. Kind 1 keeps a TapjoyAdapter's activities list in recently-used order across create,
 * resume and destroy. Kind 3 releases an ApplicationLifecycleWatcher when its activity is
 * destroyed. Other kinds and the remaining events do nothing.
 */
package com.google.firebase.messaging;

import ads.tapjoy.TapjoyAdapter;
import java.util.ArrayList;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import popup.ApplicationLifecycleWatcher;

// Activity lifecycle callbacks of an owner, selected by the stored index.
public final class ActivityTrackingCallbacks
    implements Application.ActivityLifecycleCallbacks {

   public final int ՠ;

   public final Object ֈ;

   public ActivityTrackingCallbacks(Object owner, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
   }

   /** Kind 1: the Tapjoy adapter keeps the live activities, the most recent first. */
   @Override
   public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      if (this.ՠ == 1) {
         ((TapjoyAdapter) this.ֈ).activities.add(0, activity);
      }
   }

   @Override
   public final void onActivityStarted(Activity activity) {
   }

   @Override
   public final void onActivityResumed(Activity activity) {
      if (this.ՠ == 1) {
         ArrayList activities = ((TapjoyAdapter) this.ֈ).activities;
         // Removing first keeps each activity in the list once; e.g. with [A, B], a resume of B
         // gives [B, A].
         activities.remove(activity);
         activities.add(0, activity);
      }
   }

   @Override
   public final void onActivityPaused(Activity activity) {
   }

   @Override
   public final void onActivityStopped(Activity activity) {
   }

   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   /**
    * Kind 3: a popup shown over an activity goes when that activity is destroyed.
    */
   @Override
   public final void onActivityDestroyed(Activity activity) {
      // Destroyed activities leave the kind-1 list, so it does not keep them.
      if (this.ՠ == 1) {
         ((TapjoyAdapter) this.ֈ).activities.remove(activity);
      }
      if (this.ՠ == 3) {
         ApplicationLifecycleWatcher watcher = (ApplicationLifecycleWatcher) this.ֈ;
         // An absent or cleared reference gives null, which never equals the destroyed activity,
         // so the watcher is kept; the match is by identity.
         Activity shown = watcher.activityRef != null ? (Activity) watcher.activityRef.get() : null;
         if (shown == activity) {
            watcher.release();
         }
      }
   }
}
