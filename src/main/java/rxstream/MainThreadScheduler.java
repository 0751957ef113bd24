/*
 * Gives one shared scheduler that posts every task to the main looper through a single static
 * Handler.
 */
package rxstream;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

// The scheduler that runs work on the main (UI) thread.
public abstract class MainThreadScheduler {
   private static final Handler MAIN = new Handler(Looper.getMainLooper());

   /**
    * Handler.post queues tasks in order on the main thread's message queue.
    */
   private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

   public static Scheduler Ϳ() {
      return MAIN_THREAD;
   }
}
