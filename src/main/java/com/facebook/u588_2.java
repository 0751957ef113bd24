package com.facebook;

// Keeps the current user profile.
public final class u588_2 {
   /**
    * The access point of the shared manager.
    */
   public static final Companion ԭ = new Companion();

   private static final u588_2 INSTANCE = new u588_2();

   /**
    * The current profile; null when signed out.
    */
   public volatile Profile Ϳ;

   /**
    * Sets (or with null clears) the current profile.
    */
   public final void ԩ(Profile profile, boolean saveToCache) {
      // Only the field changes; nothing else is told of the new profile.
      this.Ϳ = profile;
   }

   public static final class Companion {
      public final u588_2 ֏() {
         // No fill from the SDK here, unlike the token manager, so the profile starts null.
         return INSTANCE;
      }
   }
}
