/*
 * Runs each command synchronously on the caller's thread, so any exception it throws reaches the
 * caller.
 */
package com.facebook.bolts;

import java.util.concurrent.Executor;

// Executor that runs each task at once on the calling thread.
public final class ImmediateExecutor
    implements Executor {

   @Override
   public final void execute(Runnable command) {
      command.run();
   }
}
