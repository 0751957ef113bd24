/*
 * Serves as several small objects, with the role ԩ fixed by the constructor: pool settings, a list
 * of unique paths, a fixed list of stages, or a callback bound to an owner. For the callback
 * roles, ֈ holds the owner and Ԫ the int captured with it. Each callback method casts ֈ to its own
 * role's owner type, so calling a method on the wrong role fails with a ClassCastException. The
 * owner constructor picks the role from the owner's runtime type, and any owner that is neither a
 * SearchHeaderView nor an AppInstalledChecker becomes role 3.
 */
package com.facebook.appevents;

import android.graphics.Bitmap;

import com.calvedor.app.AppInstalledChecker;
import com.xb.topnews.service.PinPushService;
import com.xb.topnews.ui.SearchHeaderView;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import app.blur.BlurUtils;
import app.common.BitmapCallback;
import functional.ValueConsumer;

// Small holder and callback objects of several owners; the constructor used picks the role.
public final class MultiRoleHolder
    implements ValueConsumer, ApiCallback<Object>, BitmapCallback {

   /**
    * The role: 0 pool settings, 13 a list of paths, 14 a sequence of stages, 1 a countdown tick
    * consumer, 2 an install-report callback, 3 a notification picture callback.
    */
   public final int ԩ;

   /** Pool settings: the buffer size. */
   public int ՠ;

   /** Pool settings: the pool cache. The owner of the other roles. */
   public Object ֈ;

   /** The int value captured with the owner (remaining seconds, offer id or resource id). */
   public final int Ԫ;

   /** Paths (role 13) or stages (role 14). */
   public final List<Object> ԫ = new ArrayList<>();

   /**
    * Pool settings, filled in by the caller.
    */
   public MultiRoleHolder() {
      this.ԩ = 0;
      this.Ԫ = 0;
   }

   /**
    * A list of source paths, added with ރ (only kind 13 is used).
    */
   public MultiRoleHolder(int kind) {
      this.ԩ = kind;
      this.Ԫ = 0;
   }

   /**
    * A fixed sequence of stages, in order.
    */
   public MultiRoleHolder(Object[] stages) {
      this.ԩ = 14;
      this.Ԫ = 0;
      // Stages keep the array's order, and duplicates are kept.
      for (Object stage : stages) {
         this.ԫ.add(stage);
      }
   }

   /**
    * A callback for the owner: a SearchHeaderView (countdown tick), an AppInstalledChecker
    * (install report) or a PinPushService (notification picture).
    */
   public MultiRoleHolder(Object owner, int value) {
      this.ֈ = owner;
      this.Ԫ = value;
      if (owner instanceof SearchHeaderView) {
         this.ԩ = 1;
      } else if (owner instanceof AppInstalledChecker) {
         this.ԩ = 2;
      } else {
         this.ԩ = 3;
      }
   }

   /**
    * Adds a path once.
    */
   public final void ރ(String path) {
      // contains compares with equals, so a path equal to one already listed is skipped, and
      // insertion order is kept.
      if (!this.ԫ.contains(path)) {
         this.ԫ.add(path);
      }
   }

   /**
    * Countdown tick n of the gift timer: shows the seconds left.
    */
   @Override
   public final void accept(Object tick) {
      // Example: with Ԫ at 30 and tick 5 the view shows 25; ticks past 30 give a negative value,
      // which is clamped to 0.
      int left = this.Ԫ - ((Number) tick).intValue();
      ((SearchHeaderView) this.ֈ).giftTextView.setText(BlurUtils.format(Math.max(left, 0)));
   }

   /**
    * The install of the offer's app was reported: its tasks are done and the list is saved.
    */
   @Override
   public final void onSuccess(Object result) {
      AppInstalledChecker checker = (AppInstalledChecker) this.ֈ;
      boolean removed = false;
      // Walks from the end so that removing an element does not shift the indexes still to be
      // visited; every task with this offer id is removed, not just the first.
      for (int i = checker.tasks.size() - 1; i >= 0; i--) {
         if (checker.tasks.get(i).xbOfferId == this.Ԫ) {
            checker.tasks.remove(i);
            removed = true;
         }
      }
      // The list is saved only when something was removed.
      if (removed) {
         checker.persistTasks();
      }
   }

   /**
    * A failed report keeps the task, so a later check reports it again.
    */
   @Override
   public final void onFailure(int code, String message) {
   }

   /**
    * The notification shows without a picture.
    */
   @Override
   public final void onFailure() {
      showNotification(null);
   }

   @Override
   public final void onSuccess2(Bitmap bitmap) {
      showNotification(bitmap);
   }

   private void showNotification(Bitmap picture) {
      PinPushService service = (PinPushService) this.ֈ;
      // The picture is stored before the build; the failure path passes null, which clears any
      // earlier picture.
      service.picBitmap = picture;
      // buildNotification is called once to check for null and once more to post, both times with
      // the same id; nothing is posted when the service has no manager.
      if (service.notificationManager != null && service.buildNotification(this.Ԫ) != null) {
         service.notificationManager.notify(10000001, service.buildNotification(this.Ԫ));
      }
   }
}
