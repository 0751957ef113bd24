/*
 * Holds one shared current profile behind a volatile field, so a profile set on one thread is seen
 * by readers on other threads.
 */
package com.facebook;

// Keeps the current user profile.
public final class ProfileManager {
   /**
    * The access point of the shared manager.
    */
   public static final Companion ԭ = new Companion();

   private static final ProfileManager INSTANCE = new ProfileManager();

   /**
    * The current profile; null when signed out.
    */
   public volatile Profile Ϳ;

   /**
    * Sets (or with null clears) the current profile.
    */
   public final void ԩ(Profile profile, boolean saveToCache) {
      // Unlike the token manager, nothing is pushed elsewhere and nothing is loaded lazily.
      this.Ϳ = profile;
   }

   public static final class Companion {
      public final ProfileManager ֏() {
         return INSTANCE;
      }
   }
}
