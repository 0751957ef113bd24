/*
 * Starting takes two steps. ԩ captures the activity and app id in a Config that has fresh
 * credentials. Ԩ then runs once: it builds a Fyber and copies its config and executor, plus the
 * credentials, into the static SdkState. That state is shared by every instance and read through
 * Ϳ().
 */
package com.fyber;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.http.SdkState;
import app.ad.ForceCoverClickListener;
import app.http.Fyber;

// The offer-wall SDK's entry point: its shared state (Ϳ()) and the start-up of an app id (ԩ).
public final class FyberSdk {
   /**
    * The SDK version the app reports with its requests.
    */
   public static final String Ԫ = "9.2.0";

   /**
    * There is one static state for the whole process; every FyberSdk writes into it and Ϳ()
    * returns it.
    */
   private static final SdkState STATE = new SdkState();

   /** Set once the SDK has started; credentials can't change after that. */
   public final AtomicBoolean ԩ = new AtomicBoolean(false);

   /** The start-up settings (the credentials, ԫ). */
   public final Config Ԩ;

   private FyberSdk(Config config) {
      this.Ԩ = config;
   }

   /**
    * The SDK's shared state.
    */
   public static SdkState Ϳ() {
      return STATE;
   }

   /**
    * Prepares starting the SDK for the app id from the activity; Ԩ() starts it.
    */
   public static FyberSdk ԩ(Activity activity, String appId) {
      Config config = new Config(activity, appId);
      return new FyberSdk(config);
   }

   /**
    * Starts the SDK with the prepared credentials; starting twice does nothing more.
    */
   public final void Ԩ() {
      // getAndSet makes the start atomic: among concurrent calls, only the first sees false and
      // goes on.
      if (this.ԩ.getAndSet(true)) {
         return;
      }
      Fyber fyber = new Fyber(Ԩ.appId, Ԩ.activity);
      Ϳ().settings = fyber.config;
      Ϳ().ԩ = fyber.executor;
      // A user id set on the credentials before Ԩ runs is kept. Only a missing one is filled from
      // the new Fyber's session.
      if (Ԩ.ԫ.userId == null) {
         Ԩ.ԫ.userId = fyber.session.userId;
      }
      // The credentials are published after the settings and the executor have been set.
      Ϳ().mode = Ԩ.ԫ;
   }

   public static final class Config {
      public final Activity activity;

      public final String appId;

      /** The user's credentials (user id and security token). */
      public ForceCoverClickListener ԫ;

      Config(Activity activity, String appId) {
         this.activity = activity;
         this.appId = appId;
         // The fresh credentials carry the app id from the start, so Ԩ may only have to fill in
         // the user id.
         this.ԫ = new ForceCoverClickListener(1);
         this.ԫ.appId = appId;
      }
   }
}
