/*
 * Lazily builds one holder over a private preferences file opened from the application instance,
 * and every caller shares that holder through Ϳ(). Values written through ԩ are therefore visible
 * to all of them.
 */
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvedor.app.NewsApplication;

// The login state kept for Facebook sign-in; ԩ holds its preferences (e.g.
// "express_login_allowed").
public final class LoginPreferences {
   private static LoginPreferences instance;

   public final SharedPreferences ԩ;

   private LoginPreferences(SharedPreferences preferences) {
      this.ԩ = preferences;
   }

   /**
    * The shared instance, made on first use.
    */
   public static synchronized LoginPreferences Ϳ() {
      // The method is synchronized, so the null check and the creation happen as one step, and
      // concurrent first calls still build only one instance.
      if (instance == null) {
         // MODE_PRIVATE keeps the preferences file readable only by this app.
         instance = new LoginPreferences(NewsApplication.getInstance().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE));
      }
      return instance;
   }
}
