/*
 * Tracks which activity is in the foreground and starts only once per process. ԫ records the app
 * id and registers lifecycle callbacks on the application, and a non-null Ϳ is what marks tracking
 * as active. After that, Ԩ follows the resumed activity and is cleared when that same activity
 * pauses.
 */
package com.facebook.appevents;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;

// Activation of app-event session tracking.
public abstract class SessionTracking {
   /**
    * The app id sessions are tracked for; null until activated.
    */
   public static volatile String Ϳ;

   /**
    * The activity in the foreground, or null while the app is in the background.
    */
   public static volatile Activity Ԩ;

   /**
    * Starts tracking the app's sessions (foreground activity) for the app id; a null id means the
    * SDK's configured one. Activating twice does nothing more.
    */
   public static synchronized void ԫ(Application application, String applicationId) {
      // The synchronized method plus this check make a second call return without registering a
      // second set of callbacks; the id from the first call stays.
      if (Ϳ != null) {
         return;
      }
      // String.valueOf turns a null SDK id into the text "null", so Ϳ is never null after this
      // line, and the guard above holds for every later call.
      Ϳ = applicationId != null ? applicationId : String.valueOf(FacebookSdk.getApplicationId());
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
         }

         @Override
         public void onActivityStarted(Activity activity) {
         }

         @Override
         public void onActivityResumed(Activity activity) {
            Ԩ = activity;
         }

         @Override
         public void onActivityPaused(Activity activity) {
            // Only the activity recorded as the foreground one clears the field; a pause of any
            // other activity leaves it alone.
            if (Ԩ == activity) {
               Ԩ = null;
            }
         }

         @Override
         public void onActivityStopped(Activity activity) {
         }

         @Override
         public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
         }

         @Override
         public void onActivityDestroyed(Activity activity) {
         }
      });
   }
}
