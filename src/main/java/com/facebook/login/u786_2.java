package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvedor.app.NewsApplication;

// The login state kept for Facebook sign-in; ԩ holds its preferences (e.g.
// "express_login_allowed").
public final class u786_2 {
   private static u786_2 instance;

   public final SharedPreferences ԩ;

   private u786_2(SharedPreferences preferences) {
      this.ԩ = preferences;
   }

   /**
    * The shared instance, made on first use.
    */
   public static synchronized u786_2 Ϳ() {
      // Checked under the class lock, so concurrent first calls still build only one instance.
      if (instance == null) {
         instance = new u786_2(NewsApplication.getInstance().getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE));
      }
      return instance;
   }
}
