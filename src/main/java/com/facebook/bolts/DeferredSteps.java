/*
 * Bundles several deferred actions into one Runnable: run picks the action by the kind ՠ and casts
 * the captured objects ֈ, ֏ and Ԩ to the types that kind expects. Kinds 5, 7, 8, 9 and 11 are
 * handled, and any other kind throws IllegalStateException.
 */
package com.facebook.bolts;

import android.app.Activity;

import ad.plugin.BaseAd;
import app.ads.core.AdError2;
import ad.plugin.AdEventListener;
import app.webview.JsBridge;
import app.webview.WebJsBridge;
import continuation.ContinuationStep;
import dispatch.Dispatcher;
import ad.plugin.MediationAd;

// Runs one deferred step on the captured objects, selected by the stored index.
public final class DeferredSteps
    implements Runnable {

   public final int ՠ;

   public final Object ֈ;

   public final Object ֏;

   public final Object Ԩ;

   public final boolean ԩ;

   public DeferredSteps(Object owner, Object first, Object second, int kind, boolean flag) {
      this.ՠ = kind;
      this.ֈ = owner;
      this.֏ = first;
      this.Ԩ = second;
      this.ԩ = flag;
   }

   /**
    * Kind 5: runs a continuation on an executor and settles the next task with its outcome.
    */
   public DeferredSteps(Object owner, int kind, Object first, Object second) {
      // Same field layout as the five-argument constructor, with the flag false.
      this(owner, first, second, kind, false);
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 5: {
            // The continuation's result (or its failure) completes the next task.
            Dispatcher next = (Dispatcher) this.ֈ;
            try {
               // Any Exception from then, checked ones included, becomes the next task's error
               // instead of escaping run.
               next.trySetResult(((ContinuationStep) this.֏).then(this.Ԩ));
            } catch (Exception e) {
               next.trySetError(e);
            }
            return;
         }
         case 7: {
            // An ad failed to load: the ad's listener hears it on the main thread.
            AdEventListener listener = ((BaseAd) this.ֈ).listener;
            // With no listener set, the failure is dropped.
            if (listener != null) {
               listener.onAdFailed((MediationAd) this.֏, (AdError2) this.Ԩ);
            }
            return;
         }
         case 8: {
            // A bridge message from the page: dispatched to the web view's bridge methods.
            JsBridge bridge = (JsBridge) this.ֈ;
            // The page's current URL is read when this step runs, not when the message arrived.
            bridge.webView.mJsBridge.dispatchBridgeCall((Activity) this.֏, bridge.webView, bridge.webView.getUrl(), (String) this.Ԩ);
            return;
         }
         case 9: {
            WebJsBridge bridge = (WebJsBridge) this.ֈ;
            // Same dispatch as kind 8, but made through the host's plugin client.
            bridge.host.pluginClient.dispatchBridgeCall((Activity) this.֏, bridge.host, bridge.host.getUrl(), (String) this.Ԩ);
            return;
         }
         case 11:
            // The offer-wall page asks the app to open a link (an in-app route or a web page).
            com.calvedor.app.AdEventHelper.openLink((Activity) this.֏, "offwall", (String) this.Ԩ, true);
            return;
         default:
            throw new IllegalStateException("DeferredSteps kind " + this.ՠ);
      }
   }
}
