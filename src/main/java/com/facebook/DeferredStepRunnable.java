/*
 * Packs several unrelated deferred actions into one Runnable, with run choosing the action by the
 * kind number ՠ that each constructor stores. The two-object constructor serves kinds 7 and 23,
 * the owner constructor serves kinds 15 and 18, and the handler-store-key constructor always
 * builds kind 0, the upload of a stored entry. Fields that a constructor does not use stay null,
 * and any kind outside the switch makes run throw IllegalStateException.
 */
package com.facebook;

import android.app.Activity;

import com.calvedor.app.AdEventHelper;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.image3.AppBridgeHandler;
import app.net.MarketLinkOpener;
import app.reward2.PopupRunnable;
import app.reward2.PopupWebViewClient;
import app.storage.BackupStore;
import app.tasks.ScheduledRunnable;
import app.tasks.TrampolineWorker;

// One deferred step, selected by the stored index; ֈ and ֏ are the objects it works on.
public final class DeferredStepRunnable
    implements Runnable {

   /**
    * Selects the branch of run and must match the constructor used, since each branch casts the
    * fields to fixed types.
    */
   public final int ՠ;

   public final Object ֈ;

   public final Object ֏;

   public final Object Ԩ;

   public final String ԩ;

   /**
    * Kinds 7 and 23: a step on two objects.
    */
   public DeferredStepRunnable(int kind, Object first, Object second) {
      this.ՠ = kind;
      this.ֈ = first;
      this.֏ = second;
      this.Ԩ = null;
      this.ԩ = null;
   }

   /**
    * Kinds 15 and 18: a step of the owner on one value.
    */
   public DeferredStepRunnable(Object owner, int kind, Object value, boolean flag) {
      this.ՠ = kind;
      this.Ԩ = owner;
      this.ֈ = value;
      this.֏ = null;
      this.ԩ = null;
   }

   /**
    * Uploads the stored log entry under key, then tells the handler how it went.
    */
   public DeferredStepRunnable(AppBridgeHandler handler, BackupStore store, String key) {
      this.ՠ = 0;
      this.Ԩ = handler;
      this.ֈ = store;
      this.֏ = null;
      this.ԩ = key;
   }

   @SuppressWarnings("unchecked")
   @Override
   public final void run() {
      switch (this.ՠ) {
         case 0:
            upload();
            return;
         case 7:
            // The ad loader requests ads for the prepared request.
            ((com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader) this.ֈ).Ϳ((com.google.ads.interactivemedia.v3.impl.AdsRequestParams) this.֏);
            return;
         case 15: {
            // A link tapped in a popup page opens outside the popup, which then closes.
            PopupWebViewClient client = (PopupWebViewClient) this.Ԩ;
            AdEventHelper.openLink((Activity) client.activity, "popup", (String) this.ֈ, false);
            new PopupRunnable(client, 0).run();
            return;
         }
         case 18: {
            // Disposing a queued trampoline task: it is skipped and leaves the queue.
            ScheduledRunnable task = (ScheduledRunnable) this.ֈ;
            task.disposed = true;
            ((TrampolineWorker) this.Ԩ).queue.remove(task);
            return;
         }
         case 23: {
            // Runs the request and settles the task with its result or failure.
            TaskCompletionSource<Object> source = (TaskCompletionSource<Object>) this.֏;
            try {
               // Any Exception from call, checked or not, becomes the task's failure; an Error is
               // not caught and propagates out of run.
               source.setResult(((Callable<Object>) this.ֈ).call());
            } catch (Exception e) {
               source.setException(e);
            }
            return;
         }
         default:
            throw new IllegalStateException("DeferredStepRunnable kind " + this.ՠ);
      }
   }

   /**
    * The entry moves to the active table while it is sent: sent entries are discarded, entries
    * that failed go back to wait for the next flush.
    */
   private void upload() {
      BackupStore store = (BackupStore) this.ֈ;
      AppBridgeHandler handler = (AppBridgeHandler) this.Ԩ;
      String key = this.ԩ;
      // When activate returns false, the method ends without sending anything and without calling
      // the handler.
      if (!store.activate(key)) {
         return;
      }
      boolean sent = false;
      String content = store.read(key);
      // A missing entry counts as not sent, so it is deactivated and reported as failed.
      if (content != null) {
         try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            byte[] body = content.getBytes(StandardCharsets.UTF_8);
            // Only HTTP status 200 counts as sent; any other status, or an exception, leaves sent
            // false.
            sent = MarketLinkOpener.sendRequest("POST", AppBridgeHandler.buildStatUrl(), headers,
                  new ByteArrayInputStream(body)).ֈ == 200;
         } catch (Exception e) {
            sent = false;
         }
      }
      // Exactly one of discard or deactivate runs, so an entry activated above never stays in the
      // active table after this method.
      if (sent) {
         store.discard(key);
      } else {
         store.deactivate(key);
      }
      handler.onTaskDone(sent, key, false);
   }
}
