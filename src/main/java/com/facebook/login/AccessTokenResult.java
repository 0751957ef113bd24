/*
 * Holds one final field, set only by the constructor, so the sign-in result can be passed on
 * unchanged.
 */
package com.facebook.login;

import com.facebook.AccessToken;

// The result of a Facebook sign-in: Ϳ is the access token (null when none was granted).
public class AccessTokenResult {
   public final AccessToken Ϳ;

   public AccessTokenResult(AccessToken accessToken) {
      this.Ϳ = accessToken;
   }
}
