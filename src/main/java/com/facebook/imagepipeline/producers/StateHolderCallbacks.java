/*
 * One class serves as the shared placement state, as a store of entries keyed by id, and as
 * request callbacks, with ՠ choosing the role. The state and store roles use the mutable fields ֈ,
 * ֏ and ׯ, which callers set directly. The callback roles use the final owner, subject and
 * previous value. As a ResponseCallback, only kind 9 acts on success, while kinds 1 to 3 and kind
 * 9 act on failure.
 */
package com.facebook.imagepipeline.producers;

import java.util.HashMap;

import app.image.ResponseCallback;
import com.xb.topnews.net.bean.News;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;

// Shared state holder (the interstitial placement state, the notification store) and request
// callbacks; the constructor used picks the role.
public final class StateHolderCallbacks
    implements ResponseCallback<Object> {

   private static StateHolderCallbacks instance;

   /** The role: 0 the shared placement state, 8 a store, 1 to 3 collect callbacks, 9 an open-app report. */
   public final int ՠ;

   /** Loaded (state), or the value captured with a callback. */
   public boolean ֈ;

   /** The pending load handle (state) or the store's entries. */
   public Object ֏;

   /** The last loaded items (state) or the store's context provider. */
   public Object ׯ;

   /** A callback's owner and subject. */
   public final Object Ԩ;

   public final Object ԩ;

   /** A callback's captured previous value. */
   public final Object Ԫ;

   /**
    * The shared interstitial placement state, made on first use.
    */
   public static synchronized StateHolderCallbacks Ԭ() {
      // The method is synchronized, so concurrent first calls still create just one instance, of
      // kind 0 and not loaded.
      if (instance == null) {
         instance = new StateHolderCallbacks(0, false);
      }
      return instance;
   }

   /**
    * A state holder; the caller fills in the fields.
    */
   public StateHolderCallbacks(int kind, boolean loaded) {
      this.ՠ = kind;
      this.ֈ = loaded;
      this.Ԩ = null;
      this.ԩ = null;
      this.Ԫ = null;
   }

   /**
    * A request callback of the owner about the subject, with the value before the request.
    */
   public StateHolderCallbacks(Object owner, int kind, Object subject, Object previous) {
      // In this role ֈ stays false, and ֏ and ׯ stay null.
      this.ՠ = kind;
      this.Ԩ = owner;
      this.ԩ = subject;
      this.Ԫ = previous;
   }

   /**
    * Forgets the stored entry with the id (e.g. a notification that was opened).
    */
   public final void ԭ(Object id) {
      // Only a HashMap store is touched; with no store, or a store of another type, this does
      // nothing.
      if (this.֏ instanceof HashMap) {
         ((HashMap<?, ?>) this.֏).remove(id);
      }
   }

   @Override
   public final void onSuccess(Object result) {
      switch (this.ՠ) {
         case 9:
            // The open-app result was reported: the page hears of it.
            ((ClickTracker) this.ԩ).track(ClickEvent.success(null));
            return;
         default:
            // A collect request that succeeded keeps the state already shown.
            return;
      }
   }

   @Override
   public final void onFailure(int code, String message) {
      switch (this.ՠ) {
         // A failure puts back the collect value captured before the request, so the article
         // returns to how it was.
         case 1:
         case 2:
         case 3:
            // The collect request failed: the article's collect state goes back to what it was.
            ((News) this.ԩ).setCollect((Boolean) this.Ԫ);
            return;
         // Kind 9 passes the failure's code and message to the page's click tracker.
         case 9:
            ((ClickTracker) this.ԩ).track(ClickEvent.failure(code, message));
            return;
         default:
            return;
      }
   }
}
