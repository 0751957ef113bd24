package com.facebook.internal;

import java.util.concurrent.ConcurrentHashMap;

// Fetched settings by app id.
public abstract class u794_2 {
   /**
    * A concurrent map, so lookups and fills from different threads need no extra lock.
    */
   public static final ConcurrentHashMap<String, u791_2> Ϳ = new ConcurrentHashMap<>();

   /**
    * The settings already fetched for the app id, without a request; null when none are known.
    */
   public static u791_2 Ԩ(String applicationId) {
      // A null id returns null here, since ConcurrentHashMap rejects null keys.
      return applicationId == null ? null : Ϳ.get(applicationId);
   }
}
