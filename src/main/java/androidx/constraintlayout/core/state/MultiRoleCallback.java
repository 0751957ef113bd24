/*
 * One object serving three callback interfaces; none of the methods reads the stored kind, so each
 * answers the same whatever index was given.
 */
package androidx.constraintlayout.core.state;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Predicate;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import okhttp3.Call;
import okhttp3.EventListener;

// A cache-key condition, a task continuation and a call event-listener factory, selected by the
// stored index.
public final class MultiRoleCallback
    implements Predicate<CacheKey>, Continuation<Object, Object>, EventListener.Factory {

   public final int ՠ;

   public final Object ֈ;

   public MultiRoleCallback(Object target, int kind) {
      this.ՠ = kind;
      this.ֈ = target;
   }

   /**
    * Kind 20: the cache key is for the captured uri.
    */
   @Override
   public final boolean apply(CacheKey key) {
      // A null key gives false; a target that isn't a Uri makes the cast throw ClassCastException.
      return key != null && key.containsUri((Uri) this.ֈ);
   }

   /**
    * Kind 16: whether sending the report succeeded.
    */
   @Override
   public final Object then(Task<Object> task) {
      // Returns a Boolean and never rethrows: a failed or cancelled task yields false.
      return task.isSuccessful();
   }

   /**
    * Kind 12: the fetch's listener has no per-event callbacks, so calls report no network events.
    */
   @Override
   public final EventListener create(Call call) {
      return EventListener.NONE;
   }
}
