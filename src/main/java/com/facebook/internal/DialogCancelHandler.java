/*
 * A cancel listener whose action depends on the kind given at construction. Kind 1 finishes the
 * interstitial activity, and kind 2 treats a cancel as the notice's modify choice.
 */
package com.facebook.internal;

import android.content.DialogInterface;

import com.xb.topnews.interstitial.SdkInterstitialActivity;

import app.comment.IllegalCommentDialog;

// Dialog cancel handlers, selected by the stored index.
public final class DialogCancelHandler
    implements DialogInterface.OnCancelListener {

   public final int ՠ;

   public final Object ֈ;

   public DialogCancelHandler(Object owner, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch (this.ՠ) {
         case 1:
            // Cancelling the loading dialog gives up the interstitial.
            ((SdkInterstitialActivity) this.ֈ).finish();
            return;
         case 2: {
            // Backing out of the illegal-comment notice returns to editing, like its modify
            // button.
            IllegalCommentDialog owner = (IllegalCommentDialog) this.ֈ;
            // With no listener set, cancelling just closes the notice.
            if (owner.listener != null) {
               owner.listener.onModifyClicked();
            }
            return;
         }
         default:
            // Any other kind fails on its first cancel, which exposes a handler built with the
            // wrong kind.
            throw new IllegalStateException("DialogCancelHandler kind " + this.ՠ);
      }
   }
}
