/*
 * Registers lifecycle callbacks once, when the static Tracker is built at class initialization. If
 * NewsApplication.getInstance() is null at that moment, nothing is ever tracked. Both creation and
 * resume make an activity the top one. Destruction clears the top only if that activity is still
 * the top, and the weak reference never keeps an activity alive.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvedor.app.NewsApplication;

import java.lang.ref.WeakReference;

// Follows the app's activities: Ϳ.Ϳ holds the topmost resumed one.
public final class TopActivityTracker {
   public static final Tracker Ϳ = new Tracker();

   public static final class Tracker {
   /**
    * The last resumed activity; cleared when it is destroyed.
    */
   public volatile WeakReference<Activity> Ϳ;

   private Tracker() {
      NewsApplication application = NewsApplication.getInstance();
      if (application != null) {
         application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
               // Set on creation too, so an activity counts as top before its first resume.
               Tracker.this.Ϳ = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
               Tracker.this.Ϳ = new WeakReference<>(activity);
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
               WeakReference<Activity> top = Tracker.this.Ϳ;
               // Compared by identity, so destroying an older activity after a newer one resumed
               // leaves the newer one as top.
               if (top != null && top.get() == activity) {
                  Tracker.this.Ϳ = null;
               }
            }
         });
      }
   }
}
}
