/*
 * Routes link handling by the kind fixed at construction. For kind 2 the owner must be a
 * LifecycleWatcher, whose activity reference leads to the page's activity.
 */
package com.facebook.internal;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import popup.LifecycleWatcher;
import popup.PopupTask;

// The web view client of a popup page; Ԩ is the popup that owns the page. The popup's tasks
// (dismiss, config and layout updates) reach the popup through Ԩ. In kind 2 the page's
// "xblocal://popup_webview/close" link dismisses the popup on the main thread; other links load
// in the popup's own web view, as WebViewClient does by default.
public final class PopupPageWebViewClient
    extends WebViewClient {

   public final int ՠ;

   public final Object Ԩ;

   public PopupPageWebViewClient(Object owner, int kind) {
      this.ՠ = kind;
      this.Ԩ = owner;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      switch (ՠ) {
         case 2: {
            if (url.startsWith("xblocal://popup_webview/close")) {
               // The activity is held through a reference that can be empty; if the activity is
               // gone, the popup task does not run.
               Activity aty = (Activity) ((LifecycleWatcher) Ԩ).activityRef.get();
               if (aty != null) {
                  aty.runOnUiThread(new PopupTask(this, 0));
               }
               // The close link is consumed even when no activity was found, so the web view never
               // tries to load it.
               return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
         }
         default: {
            return super.shouldOverrideUrlLoading(view, url);
         }
      }
   }
}
