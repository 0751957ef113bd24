/*
 * Routes each broadcast to one owner, cast to the type its kind expects. Kind 1 is an MvpPresenter
 * that may reload, kind 3 is an EmptyActivity that finishes on any broadcast, and kind 5 is a
 * ScreenMonitor told whether the screen is on. Any other kind throws IllegalStateException on the
 * first broadcast.
 */
package com.google.firebase.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xb.topnews.live.EmptyActivity;
import com.xb.topnews.mvp.MvpPresenter;

import app.image.CommonUtils;
import monitor.ScreenMonitor;

// Broadcast receivers of several owners, selected by the stored index.
public final class BroadcastReceiverRouter
    extends BroadcastReceiver {

   public final int ՠ;

   public final Object ֈ;

   public BroadcastReceiverRouter(Object owner, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      switch (this.ՠ) {
         case 1: {
            // The network came back: a screen still without data loads it once.
            MvpPresenter presenter = (MvpPresenter) this.ֈ;
            // All four must hold: the screen is resumed, no load is running, there is no data yet
            // and a connection now exists. A presenter that already has data is left alone even
            // after a reconnect.
            if (presenter.resumed && !presenter.loading && presenter.isDataNull()
                  && CommonUtils.isNetworkConnected(context)) {
               // requested is set before loadData, so it already reads true while the load runs.
               presenter.requested = true;
               presenter.loadData();
            }
            return;
         }
         case 3:
            ((EmptyActivity) this.ֈ).finish();
            return;
         case 5:
            ((ScreenMonitor) this.ֈ).onScreenChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
            return;
         default:
            throw new IllegalStateException("BroadcastReceiverRouter kind " + this.ՠ);
      }
   }
}
