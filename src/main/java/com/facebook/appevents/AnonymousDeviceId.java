/*
 * Creates a random id once per installation and keeps it in the app's private preferences.
 */
package com.facebook.appevents;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

// The app's anonymous device id for app-event sessions.
public abstract class AnonymousDeviceId {
   private static final String PREFERENCES = "com.facebook.sdk.appEventPreferences";

   private static final String KEY = "anonymousAppDeviceGUID";

   /**
    * A random id made once per installation and kept in the app's preferences ("XZ" + a UUID).
    */
   public static synchronized String Ϳ(Context context) {
      SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
      String id = preferences.getString(KEY, null);
      // Being synchronized stops two first callers from each making a different id; apply writes
      // in the background, but the in-memory preferences return the new value at once.
      if (id == null) {
         id = "XZ" + UUID.randomUUID();
         preferences.edit().putString(KEY, id).apply();
      }
      return id;
   }
}
