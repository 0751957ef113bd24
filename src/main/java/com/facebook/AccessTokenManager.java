/*
 * Holds one shared current access token, filled lazily from the SDK on first lookup and pushed
 * back to the SDK on every set.
 */
package com.facebook;

// Keeps the current access token.
public final class AccessTokenManager {
   /**
    * The access point of the shared manager.
    */
   public static final Companion ԭ = new Companion();

   private static final AccessTokenManager INSTANCE = new AccessTokenManager();

   /**
    * The current token; null when signed out.
    */
   public volatile AccessToken Ϳ;

   /**
    * Sets (or with null clears) the current token, which the SDK's token then follows.
    */
   public final void ԩ(AccessToken token, boolean saveToCache) {
      this.Ϳ = token;
      AccessToken.setCurrentAccessToken(token);
   }

   public static final class Companion {
      /**
       * The shared manager, holding the SDK's current token.
       */
      public final AccessTokenManager ֈ() {
         // Only a null field is filled from the SDK, so a token set through ԩ is never overwritten
         // here; after a sign-out the next lookup reads the SDK again.
         if (INSTANCE.Ϳ == null) {
            INSTANCE.Ϳ = AccessToken.getCurrentAccessToken();
         }
         return INSTANCE;
      }
   }
}
