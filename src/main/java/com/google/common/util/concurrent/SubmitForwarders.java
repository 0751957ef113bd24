/*
 * Static forms of a ListeningExecutorService's three submit overloads, taking the service first
 * and returning its Future unchanged. The overloads differ only in the value the future holds once
 * the task is done.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

// Static forwarders to the executor's submit methods.
public abstract class SubmitForwarders {
   /**
    * Runnable submission without a result value.
    */
   public static Future Ϳ(ListeningExecutorService service, Runnable runnable) {
      // On success the future's value is null.
      return service.submit(runnable);
   }

   /**
    * The given result is what the returned future yields on success.
    */
   public static Future Ԩ(ListeningExecutorService service, Runnable runnable, Object result) {
      return service.submit(runnable, result);
   }

   /**
    * The future carries the callable's own return value.
    */
   public static Future ԩ(ListeningExecutorService service, Callable callable) {
      return service.submit(callable);
   }
}
