/*
 * Wraps one captured object as a Runnable whose run hands it, cast per branch, to one static call.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

// Runs one of two captured actions selected by the stored index.
public final class u52e
    implements Runnable {

   public final int ՠ;

   public final Object ֈ;

   public u52e(Object target, int kind) {
      this.ՠ = kind;
      this.ֈ = target;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 0: JdkFutureAdapters.ListenableFutureAdapter.Ԫ((JdkFutureAdapters.ListenableFutureAdapter) this.ֈ); return;
         // Any nonzero index reaches this branch, which expects a Callable.
         default: WrappingExecutorService.Ϳ((Callable) this.ֈ); return;
      }
   }
}
