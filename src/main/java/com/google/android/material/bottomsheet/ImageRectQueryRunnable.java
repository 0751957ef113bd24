/*
 * One Runnable with two roles, chosen by ՠ. Kind 0 comes from the first constructor and sends a
 * result through a ResultReceiver. Kind 3 injects JavaScript into the article page to find a
 * tapped image's on-screen rect. The fields hold untyped objects that run casts for the chosen
 * kind.
 */
package com.google.android.material.bottomsheet;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import app.webview.ClickBridge;

// Deferred result delivery and the image-click follow-up of the article page.
public final class ImageRectQueryRunnable
    implements Runnable {

   public final int ՠ;

   public final Object ֈ;

   public final Object ֏;

   public final int Ԩ;

   /**
    * Delivers a result to the receiver on the thread that runs this.
    */
   public ImageRectQueryRunnable(ResultReceiver receiver, int resultCode, Bundle resultData) {
      this.ՠ = 0;
      this.ֈ = receiver;
      this.Ԩ = resultCode;
      this.֏ = resultData;
   }

   /**
    * Kind 3: asks the article page for the screen rect of the tapped image.
    */
   public ImageRectQueryRunnable(Object owner, Object argument, int value, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
      this.֏ = argument;
      this.Ԩ = value;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 0:
            // send() of a receiver made in this process hands the result to its onReceiveResult.
            ((ResultReceiver) this.ֈ).send(this.Ԩ, (Bundle) this.֏);
            return;
         case 3: {
            // The page answers through MyApp.imgRect(src, left, top, width, height), which opens
            // the image viewer at that rect.
            ClickBridge bridge = (ClickBridge) this.ֈ;
            String[] urls = (String[]) this.֏;
            // Backslashes are escaped before quotes, so the quote escapes are not doubled. For
            // example, it's becomes it\'s inside the single-quoted JS string. Ԩ must be a valid
            // index into urls.
            String src = urls[this.Ԩ].replace("\\", "\\\\").replace("'", "\\'");
            // The loop compares the resolved src, the raw src attribute and data-src, so lazily
            // loaded images match as well. It stops at the first match and calls nothing when no
            // image matches.
            bridge.host.loadUrl("javascript:(function(){var s='" + src + "';"
                  + "var imgs=document.getElementsByTagName('img');"
                  + "for(var k=0;k<imgs.length;k++){var i=imgs[k];"
                  + "if(i.src==s||i.getAttribute('src')==s||i.getAttribute('data-src')==s){"
                  + "var r=i.getBoundingClientRect();MyApp.imgRect(s,r.left,r.top,r.width,r.height);return;}}})()");
            return;
         }
         default:
            throw new IllegalStateException("ImageRectQueryRunnable kind " + this.ՠ);
      }
   }
}
