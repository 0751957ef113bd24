/*
 * Wraps the device's Android id, read from the secure settings.
 */
package com.facebook.internal;

import android.content.Context;
import android.provider.Settings;

// Attribution identifiers of the device for app-event sessions.
public final class AttributionIdentifiers {
   /**
    * The Android id of the device.
    */
   public final String Ԩ;

   public AttributionIdentifiers(String androidId) {
      this.Ԩ = androidId;
   }

   /**
    * The device's identifiers, or null when the context is null.
    */
   public static AttributionIdentifiers Ϳ(Context context) {
      if (context == null) {
         return null;
      }
      // Reads Settings.Secure.ANDROID_ID on every call; nothing is cached, and the value itself
      // may be null.
      return new AttributionIdentifiers(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
   }
}
