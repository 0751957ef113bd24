/*
 * Packs many unrelated deferred callbacks into one Runnable. The constructor stores an owner and a
 * kind; run casts the owner to the type that kind expects and acts on it. A wrong owner type fails
 * with ClassCastException and an unlisted kind with IllegalStateException. Most kinds do one step
 * and return. Kind 15 reposts itself every 25 ms. Kind 27 blocks its thread in an endless loop
 * that only an interrupt ends.
 */
package com.bumptech.glide;

import android.view.View;

import com.ayetstudios.publishersdk.VideoActivity;
import com.xb.topnews.live.EmptyActivity;
import com.xb.topnews.widget.CountDownView;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Iterator;

import ad.cache.ConcurrentLoader;
import ad.mediation.FloatAdManager;
import app.ad.tapjoy.TapjoyConnectListener;
import app.adcache.PlaceholderAd;
import app.offers.videoad.DelayedActionTask;
import app.reward2.DragSortGridView;
import app.reward2.ReadRewardDialog;
import app.rx.subscribe.AdRegistry;
import app.stats.StatsDispatcher;
import app.storage.JsonEntity;
import app.storage.MemoryBackupStore;
import com.xb.topnews.offerwall.TapjoyOfferWallActivity;

// Runs one of the app's deferred actions on the captured owner, selected by the stored index.
public final class DeferredActions
    implements Runnable {

   /**
    * Set once in the constructor and read only by the switch in run.
    */
   public final int ՠ;

   /**
    * The object the action works on. Its required type depends on the kind, for example
    * ConcurrentLoader for 9 or AdRegistry for 27.
    */
   public final Object ֈ;

   public DeferredActions(Object owner, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 8: {
            // Adds the request's JSON to the analytics buffer, moves it to the pending entries and
            // starts the upload of everything pending.
            JsonEntity request = (JsonEntity) this.ֈ;
            MemoryBackupStore memory = (MemoryBackupStore) StatsDispatcher.analyticsHelper.listeners;
            // The append and the flush run under the store's own lock, so another thread that
            // locks the same store sees either both steps or neither.
            synchronized (memory) {
               memory.buffer.append(request.toJson());
               memory.flushBuffer();
            }
            // Called after the lock is released, so the store is not held while the upload starts.
            StatsDispatcher.flushAnalytics();
            return;
         }
         case 9:
            // Concurrent-load timeout: show the best source loaded so far, or report failure.
            ((ConcurrentLoader) this.ֈ).selectBestLoaded();
            return;
         case 10: {
            // Rotates the floating ad to its next asset.
            FloatAdManager manager = (FloatAdManager) this.ֈ;
            // Passes index + 1 as it is, for example 3 when the current index is 2. Keeping that
            // in range past the last asset depends on show.
            manager.show(manager.index + 1, true);
            return;
         }
         case 11:
            ((EmptyActivity) this.ֈ).finish();
            return;
         case 14: {
            // One countdown tick.
            CountDownView view = (CountDownView) this.ֈ;
            // Passes the view's current value back in. This case neither changes remainingSeconds
            // nor reposts itself.
            view.updateCountDown(view.remainingSeconds);
            return;
         }
         case 15: {
            // Auto-scroll while an item is dragged near the top or bottom edge, repeated until
            // the drag ends and the callbacks are removed.
            DragSortGridView grid = (DragSortGridView) this.ֈ;
            // The edge zone is a quarter of the height. On an 800 px grid, currentY below 200
            // scrolls up by scrollStep and above 600 scrolls down, each scroll lasting 10 ms;
            // between the two zones nothing scrolls, but the loop keeps running.
            int edge = grid.getHeight() / 4;
            if (grid.currentY < edge) {
               grid.smoothScrollBy(-grid.scrollStep, 10);
            } else if (grid.currentY > grid.getHeight() - edge) {
               grid.smoothScrollBy(grid.scrollStep, 10);
            }
            // The same instance is reposted, so removeCallbacks with this object stops the loop;
            // nothing else ends it.
            grid.postDelayed(this, 25);
            return;
         }
         case 16:
            // Hides the reward toast line of the read-reward dialog again.
            ((ReadRewardDialog) ((app.callback.MultiCallback) this.ֈ).target).toastText.setVisibility(View.GONE);
            return;
         // Kinds 21 and 22 share one body. Both expect a DelayedActionTask whose context is a
         // VideoActivity.
         case 21:
         case 22: {
            // Lets the video screen post its next delayed action again.
            VideoActivity activity = (VideoActivity) ((DelayedActionTask) this.ֈ).context;
            activity.ׯ = false;
            return;
         }
         case 24: {
            // Tapjoy could not connect: the offer wall closes.
            TapjoyOfferWallActivity activity = (TapjoyOfferWallActivity) ((TapjoyConnectListener) this.ֈ).target;
            // dismissLoading runs before finish, while the activity is still running.
            activity.dismissLoading();
            activity.finish();
            return;
         }
         case 25:
            // The placeholder has no real ad to load.
            PlaceholderAd placeholder = (PlaceholderAd) this.ֈ;
            // With no listener set, nothing is reported. Otherwise the failure carries code -1 and
            // the message "placeholder".
            if (placeholder.listener != null) {
               placeholder.listener.onAdFailed(placeholder, new app.adcache.AdAssetError(-1, "placeholder"));
            }
            return;
         case 27: {
            // Drops entries whose referent was collected, for as long as the registry lives.
            AdRegistry registry = (AdRegistry) this.ֈ;
            ReferenceQueue<?> queue = (ReferenceQueue<?>) registry.tertiary;
            HashMap<?, ?> map = (HashMap<?, ?>) registry.secondary;
            // ReferenceQueue.remove blocks until a reference is enqueued, so this case never
            // returns by itself and ties up whatever thread runs it. An interrupt ends it and sets
            // the interrupt flag again.
            while (true) {
               Reference<?> ref;
               try {
                  ref = queue.remove();
               } catch (InterruptedException e) {
                  Thread.currentThread().interrupt();
                  return;
               }
               // The scan holds the registry's lock, so writers that lock the same registry cannot
               // change the map during the iteration. Values are compared by identity, and every
               // entry holding the enqueued reference is removed.
               synchronized (registry) {
                  for (Iterator<?> it = map.values().iterator(); it.hasNext(); ) {
                     if (it.next() == ref) {
                        it.remove();
                     }
                  }
               }
            }
         }
         default:
            // Reached by any kind without a case, including 12, 13, 17 to 20, 23 and 26.
            throw new IllegalStateException("DeferredActions kind " + this.ՠ);
      }
   }
}
