/*
 * Forwards every call to rxstream.MainThreadScheduler.Ϳ() and returns that Scheduler unchanged,
 * with no state of its own.
 */
package rxstream;

import io.reactivex.Scheduler;

// The main-thread scheduler, as rxstream.MainThreadScheduler gives it.
public abstract class UiThreadScheduler {
   public static Scheduler Ϳ() {
      return rxstream.MainThreadScheduler.Ϳ();
   }
}
