/*
 * Owns a WebView, wrapped in Holder and created in the constructor. Ϳ turns a BridgeMessage into a
 * Gson JsonObject and loads a javascript: url that passes it to window.postMessage. Callers wait
 * on the tasks of the two TaskCompletionSource fields, such as SdkPageAdsLoader.Ready does with ׯ.
 */
package com.google.ads.interactivemedia.v3.impl;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonObject;

import unnamed.LoginSendCodeCallback;

// The bridge to the ad SDK's page: the page (Ԯ) loads in the web view (ԯ.Ϳ); messages go to it
// through Ϳ. ׯ completes when the page is ready and ֏ with the page's key settings.
public final class SdkPageBridge {
   public final Context ԭ;

   public final String Ԯ;

   public final Holder ԯ;

   public final TaskCompletionSource<Object> ׯ = new TaskCompletionSource<>();

   public final TaskCompletionSource<Object> ֏ = new TaskCompletionSource<>();

   /** When loading the page started. */
   public long ށ;

   /** What the page's responses are processed with. */
   public Object ֈ;

   public LoginSendCodeCallback ؠ;

   public SdkPageBridge(Context context, String pageUrl) {
      this.ԭ = context;
      this.Ԯ = pageUrl;
      // A WebView must be created on the UI thread, so this constructor has to run there.
      this.ԯ = new Holder(new WebView(context));
   }

   /**
    * Sends the message to the page, as a JSON object handed to the page's message handler.
    */
   public final void Ϳ(BridgeMessage message) {
      JsonObject json = new JsonObject();
      json.addProperty("name", String.valueOf(message.Ϳ));
      json.addProperty("type", String.valueOf(message.Ԩ));
      json.addProperty("sid", message.ԩ);
      // A null data gives a JSON null property; a null channel or type instead becomes the string
      // "null" through String.valueOf.
      json.addProperty("data", message.Ԫ == null ? null : String.valueOf(message.Ԫ));
      // The JSON text also reads as a JavaScript object literal. The '*' target posts the message
      // whatever the page's origin is. loadUrl must be called on the UI thread that owns the
      // WebView.
      this.ԯ.Ϳ.loadUrl("javascript:window.postMessage(" + json + ", '*');");
   }

   /**
    * Holds the web view the page runs in.
    */
   public static final class Holder {
      public final WebView Ϳ;

      public Holder(WebView webView) {
         this.Ϳ = webView;
      }
   }
}
