/*
 * The constructor builds an SdkPageBridge for the page url. Ϳ wraps a request in a requestAds
 * message tagged with this loader's random session id and posts it through that bridge. Ready.Ԩ
 * holds work back until the bridge's ready task completes and then runs it on the executor given.
 * The listener list and the action list are shared mutable state for callers.
 */
package com.google.ads.interactivemedia.v3.impl;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

// Loads ads through the ad SDK's page: requests wait (Ԩ) until the page is ready.
public final class SdkPageAdsLoader {
   public final Context Ϳ;

   public final Object ԭ;

   /** The container ads show in. */
   public final AdContainerSpec Ԯ;

   /** The bridge to the page. */
   public final SdkPageBridge ԩ;

   /** Where the page's ready listener runs. */
   public final Executor ׯ;

   /** The listeners of loaded ads (ֈ). */
   public final Listeners Ԫ = new Listeners();

   /** Actions added for the ad player. */
   public final List<Object> ԫ = new ArrayList<>();

   /** Runs work once the page is ready. */
   public final Ready Ԩ = new Ready();

   /**
    * One random id per loader, so every message this loader sends carries the same sid.
    */
   private final String sessionId = UUID.randomUUID().toString();

   public SdkPageAdsLoader(Context context, Uri pageUri, Object settings, AdContainerSpec container, ExecutorService executor) {
      this.Ϳ = context;
      this.ԭ = settings;
      this.Ԯ = container;
      this.ׯ = executor;
      // The page Uri is passed on as a string. The bridge creates a WebView, so this constructor
      // must run on the UI thread.
      this.ԩ = new SdkPageBridge(context, pageUri.toString());
   }

   /**
    * Asks the page for the ads of the request.
    */
   public final void Ϳ(AdsRequestParams request) {
      // The ad tag url wins. If Ϳ is null the ads response Ԩ is sent instead, and if both are null
      // the message data is null, which becomes a JSON null.
      this.ԩ.Ϳ(new BridgeMessage("adsLoader", "requestAds", sessionId, request.Ϳ != null ? request.Ϳ : request.Ԩ));
   }

   public static final class Listeners {
      public final ArrayList<Object> ֈ = new ArrayList<>();
   }

   public final class Ready {
      /**
       * Runs the task on the executor once the page is ready.
       */
      public final void Ԩ(Runnable task, Executor executor) {
         // The listener goes on the bridge's ready task. If that task has already completed, the
         // work is dispatched at once to the given executor. The outcome is ignored, so the work
         // also runs after a failure.
         ԩ.ׯ.getTask().addOnCompleteListener(executor, done -> task.run());
      }
   }
}
