/*
 * Callable that makes one kind of value chosen by ՠ; kind 6, a Handler on the main looper, is the
 * only supported kind, and any other kind throws.
 */
package com.facebook.imageformat;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

// Makes a shared value on first use, selected by the stored index.
public final class MainHandlerSupplier
    implements Callable<Object> {

   public final int ՠ;

   public MainHandlerSupplier(int kind) {
      this.ՠ = kind;
   }

   @Override
   public final Object call() {
      switch (this.ՠ) {
         // 6: a handler on the main thread.
         case 6: return new Handler(Looper.getMainLooper());
         default: throw new IllegalStateException("MainHandlerSupplier kind " + this.ՠ);
      }
   }
}
