/*
 * Runnable that shows a short toast; kind 1 is the only supported kind, and any other makes run
 * throw.
 */
package com.facebook;

import android.content.Context;
import android.widget.Toast;

// UI-thread step, selected by the stored index.
public final class ShowToastRunnable
    implements Runnable {

   public final int ՠ;

   public final Context ֈ;

   public final CharSequence ֏;

   public ShowToastRunnable(Context context, CharSequence message, int kind) {
      this.ՠ = kind;
      this.ֈ = context;
      this.֏ = message;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 1:
            // Shows the message as a short toast.
            Toast.makeText(this.ֈ.getApplicationContext(), this.֏, Toast.LENGTH_SHORT).show();
            return;
         default:
            throw new IllegalStateException("ShowToastRunnable kind " + this.ՠ);
      }
   }
}
