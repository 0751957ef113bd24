/*
 * Lets a scheduler call run on whichever thread runs this object. The scheduler, request, listener
 * and event are stored as plain Objects, and run casts them for the chosen kind.
 */
package com.fyber.fairbid;

import transport.event.ErrorListener;
import transport.scheduling.EventScheduler;

// A scheduled event hand-off, selected by the stored index.
public final class ScheduleEventRunnable
    implements Runnable {

   public final int ՠ;

   public final Object ֈ;

   public final Object ֏;

   public final Object Ԩ;

   public final Object ԩ;

   /**
    * The arguments are stored untyped, so a wrong type shows only when run casts it, as a
    * ClassCastException.
    */
   public ScheduleEventRunnable(Object scheduler, Object request, Object listener, Object event, int kind) {
      this.ՠ = kind;
      this.ֈ = scheduler;
      this.֏ = request;
      this.Ԩ = listener;
      this.ԩ = event;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 4:
            // Kind 4: the scheduler stores the event for its request's backend and tells the
            // listener how that went.
            ((EventScheduler) this.ֈ).schedule(this.֏, this.ԩ, (ErrorListener) this.Ԩ);
            return;
         default:
            // Only kind 4 is handled; any other kind fails when run is called, not at
            // construction.
            throw new IllegalStateException("ScheduleEventRunnable kind " + this.ՠ);
      }
   }
}
