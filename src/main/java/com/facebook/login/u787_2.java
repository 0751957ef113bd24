package com.facebook.login;

import com.facebook.AccessToken;

// The result of a Facebook sign-in: Ϳ is the access token (null when none was granted).
public class u787_2 {
   /**
    * Final, so a result never changes its token after it is made.
    */
   public final AccessToken Ϳ;

   public u787_2(AccessToken accessToken) {
      this.Ϳ = accessToken;
   }
}
