package com.facebook.internal;

import android.webkit.WebViewClient;

// The web view client of a popup page; Ԩ is the popup that owns the page. The popup's tasks
// (dismiss, config and layout updates) reach the popup through Ԩ. Pages load in the popup's own
// web view, as WebViewClient does by default.
public final class u861_2
    extends WebViewClient {

   public final int ՠ;

   public final Object Ԩ;

   public u861_2(Object owner, int kind) {
      this.ՠ = kind;
      this.Ԩ = owner;
   }
}
