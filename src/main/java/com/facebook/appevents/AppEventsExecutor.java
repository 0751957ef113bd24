/*
 * Shared executor with a single core thread, so the tasks queued on it run one at a time, in
 * order.
 */
package com.facebook.appevents;

import java.util.concurrent.ScheduledThreadPoolExecutor;

// The single thread on which app events are queued and flushed.
public abstract class AppEventsExecutor {
   public static final ScheduledThreadPoolExecutor ԩ = new ScheduledThreadPoolExecutor(1);
}
