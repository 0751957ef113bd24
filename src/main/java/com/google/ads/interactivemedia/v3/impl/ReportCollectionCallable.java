/*
 * A Callable whose behaviour depends on its kind. Kind 1 wraps ֏ in a task that has already
 * completed, and kind 3 returns null. Any other kind throws when called.
 */
package com.google.ads.interactivemedia.v3.impl;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

// Work handed to a worker, selected by the stored index; ֈ and ֏ are what it works on.
public final class ReportCollectionCallable
    implements Callable<Object> {

   public final int ՠ;

   public final Object ֈ;

   public final Object ֏;

   public ReportCollectionCallable(int kind, Object first, Object second) {
      this.ՠ = kind;
      this.ֈ = first;
      this.֏ = second;
   }

   @Override
   public final Object call() {
      switch (this.ՠ) {
         case 1:
            // Kind 1: the collection setting was applied; the task ends with it.
            return Tasks.forResult(this.֏);
         case 3:
            // Kind 3: a prefetch with nothing to hand back.
            return null;
         default:
            // Other kinds fail at call time, and the failure reaches whatever runs the Callable.
            throw new IllegalStateException("ReportCollectionCallable kind " + this.ՠ);
      }
   }
}
