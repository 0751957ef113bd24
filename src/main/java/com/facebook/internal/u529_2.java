package com.facebook.internal;

import android.content.Context;
import android.provider.Settings;

// Attribution identifiers of the device for app-event sessions.
public final class u529_2 {
   /**
    * The Android id of the device.
    */
   public final String Ԩ;

   public u529_2(String androidId) {
      this.Ԩ = androidId;
   }

   /**
    * The device's identifiers, or null when the context is null.
    */
   public static u529_2 Ϳ(Context context) {
      if (context == null) {
         return null;
      }
      // The id is read on every call; nothing is cached here.
      return new u529_2(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
   }
}
