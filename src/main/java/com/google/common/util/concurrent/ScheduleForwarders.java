/*
 * Static forms of a ListeningScheduledExecutorService's schedule methods with the service as first
 * argument; each returns the service's ScheduledFuture unchanged. The one-shot pair differs only
 * in whether the task returns a value, and the repeating pair only in how the gap between runs is
 * measured.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Static forwarders to the scheduled executor's schedule methods.
public abstract class ScheduleForwarders {
   /**
    * The delay is read in the given unit.
    */
   public static ScheduledFuture Ϳ(ListeningScheduledExecutorService service, Runnable runnable, long delay, TimeUnit unit) {
      return service.schedule(runnable, delay, unit);
   }

   /**
    * The future yields the callable's return value, or its exception, once it has run after the
    * delay.
    */
   public static ScheduledFuture Ԩ(ListeningScheduledExecutorService service, Callable callable, long delay, TimeUnit unit) {
      return service.schedule(callable, delay, unit);
   }

   /**
    * Runs are spaced by period from each start, so a run slower than the period makes the next
    * start late rather than overlap.
    */
   public static ScheduledFuture ԩ(ListeningScheduledExecutorService service, Runnable runnable, long initialDelay, long period, TimeUnit unit) {
      // initialDelay counts only to the first start; e.g. initial delay 1 and period 5 in seconds
      // aim at starts near 1, 6 and 11 seconds.
      return service.scheduleAtFixedRate(runnable, initialDelay, period, unit);
   }

   /**
    * Here the delay counts from the end of one run to the start of the next.
    */
   public static ScheduledFuture Ԫ(ListeningScheduledExecutorService service, Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
      return service.scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
   }
}
