package rxstream;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

// The shared background schedulers.
public abstract class BackgroundSchedulers {
   /**
    * For timers and CPU work.
    */
   public static final Scheduler Ԩ = Schedulers.computation();

   /**
    * For blocking I/O such as network and disk.
    */
   public static final Scheduler ԩ = Schedulers.io();

   /**
    * A new thread for each task, for long downloads that should not hold an I/O worker.
    */
   public static final Scheduler Ԫ = Schedulers.newThread();
}
