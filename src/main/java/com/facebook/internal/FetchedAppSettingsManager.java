/*
 * A process-wide, thread-safe cache of fetched settings, keyed by app id.
 */
package com.facebook.internal;

import java.util.concurrent.ConcurrentHashMap;

// Fetched settings by app id.
public abstract class FetchedAppSettingsManager {
   public static final ConcurrentHashMap<String, FetchedAppSettings> Ϳ = new ConcurrentHashMap<>();

   /**
    * The settings already fetched for the app id, without a request; null when none are known.
    */
   public static FetchedAppSettings Ԩ(String applicationId) {
      // ConcurrentHashMap rejects null keys, so a null id is answered before the lookup.
      return applicationId == null ? null : Ϳ.get(applicationId);
   }
}
