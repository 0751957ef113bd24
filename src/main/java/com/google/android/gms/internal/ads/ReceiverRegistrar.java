/*
 * Four register methods with the same body, plus one sticky-broadcast query, all passing
 * RECEIVER_NOT_EXPORTED. That flag constant exists only from API 33, so callers must check the SDK
 * level before calling.
 */
package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// Receiver registration for API 33 and above, where a flag must say whether other apps may send
// to the receiver; the app's receivers take broadcasts only from itself and the system.
public abstract class ReceiverRegistrar {
   public static void ވ(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      // The receiver stays registered until unregisterReceiver is called with it. The context used
      // here decides how long it may live.
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
   }

   public static void ދ(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
   }

   public static void ލ(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
   }

   public static void ޅ(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
   }

   /**
    * The last sticky broadcast matching the filter (e.g. the battery state), registering no
    * receiver.
    */
   public static Intent ԯ(Context context, IntentFilter filter) {
      // With a null receiver, the call only returns the current sticky intent, or null when no
      // matching sticky broadcast exists.
      return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
   }
}
