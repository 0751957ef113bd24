/*
 * A runnable that only stores its kind. run does nothing for every kind, so posting it has no
 * effect.
 */
package com.applovin.impl.sdk;

// Tasks posted to the main thread when the position controller loads, selected by the stored
// index. Neither the controller nor its callers give them work to do beyond being posted once.
public final class EmptyStartupTask
    implements Runnable {

   public final int ՠ;

   public EmptyStartupTask(int kind) {
      this.ՠ = kind;
   }

   @Override
   public final void run() {
   }
}
