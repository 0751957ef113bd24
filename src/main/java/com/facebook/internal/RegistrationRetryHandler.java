/*
 * A Handler bound to the main looper that answers any message by running its kind's action; kind 3
 * retries the owner's registration.
 */
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.common.AppLaunchManager;

// Main-thread handler whose messages run a delayed action on the owner, selected by the stored
// index.
public final class RegistrationRetryHandler
    extends Handler {

   public final int ՠ;

   public final Object ֈ;

   public RegistrationRetryHandler(Object owner, int kind) {
      // Because the handler is bound to the main looper, register runs on the main thread
      // whichever thread sends the message.
      super(Looper.getMainLooper());
      this.ՠ = kind;
      this.ֈ = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (this.ՠ) {
         case 3:
            // A registration retry came due.
            ((AppLaunchManager) this.ֈ).register();
            return;
         default:
            throw new IllegalStateException("RegistrationRetryHandler kind " + this.ՠ);
      }
   }
}
