/*
 * Static bridges from the app's reactive code to RxJava and Firebase: ֈ forwards an error no
 * observer can take to RxJavaPlugins, ՠ logs a parameterless analytics event against the
 * application instance, and Ԫ runs a supplier and casts its result to AdVideoPlayerHolder.
 */
package com.facebook.imagepipeline.nativecode;

import android.os.Bundle;

import com.calvedor.app.NewsApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import reactive.AdVideoPlayerHolder;

// Error routing, event logging and scheduler set-up for the app's reactive code.
public abstract class ReactiveHooks {
   /**
    * Hands an error that no observer can take to the global reactive error handler (RxJava's
    * plugin hook: the installed handler, else the thread's uncaught-exception handler).
    */
   public static void ֈ(Throwable error) {
      RxJavaPlugins.onError(error);
   }

   /**
    * Logs a named analytics event with no parameters.
    */
   public static void ՠ(String eventName) {
      FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(new Bundle(), eventName);
   }

   /**
    * Builds a shared scheduler from its supplier; a supplier that fails or yields null is an
    * error.
    */
   public static AdVideoPlayerHolder Ԫ(Callable<?> supplier) {
      Object scheduler;
      try {
         scheduler = supplier.call();
      } catch (Throwable e) {
         // Unchecked exceptions pass through unchanged, while checked exceptions and Errors are
         // wrapped in a RuntimeException, so callers never see a checked throw.
         throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
      }
      if (scheduler == null) {
         throw new NullPointerException("Scheduler Callable result can't be null");
      }
      // A non-null result of any other type fails here with ClassCastException.
      return (AdVideoPlayerHolder) scheduler;
   }
}
