/*
 * A single class backs several unrelated callbacks; the kind stored in ՠ picks which screen object
 * ֈ is and what each interface method does. The ApiCallback methods forward to Ԩ and Ϳ. These
 * either pass results straight through to a wrapped ResponseCallback (kinds 7, 13 and 16) or
 * refresh the reply list (kind 26). The pinned-header methods draw the comment list's group header
 * from the activity's adapter, and the load and run methods serve their own kinds. Each method
 * casts ֈ to the type it expects.
 */
package com.facebook.internal;

import android.util.Log;
import android.view.View;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.ReplyListFragment;
import com.xb.topnews.widget.PinnedHeaderExpandableListView;

import api.ApiCallback;
import app.image.ResponseCallback;
import app.reward2.LoadCallback;
import functional.Action;

// Request callback, list callbacks and completion action of several screens, selected by the
// stored index. Ԩ is the success path and Ϳ the failure path of a request.
public final class ApiCallbackBridge
    implements ApiCallback<Object>, PinnedHeaderExpandableListView.OnHeaderUpdateListener, LoadCallback, Action {

   public final int ՠ;

   public final Object ֈ;

   /**
    * Only the kind chosen here decides which later casts succeed; an owner of the wrong type fails
    * with ClassCastException when a method runs.
    */
   public ApiCallbackBridge(Object owner, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
   }

   @Override
   public final void onSuccess(Object result) {
      Ԩ(result);
   }

   @Override
   public final void onFailure(int code, String message) {
      Ϳ(code, message);
   }

   /**
    * The request failed.
    */
   public final void Ϳ(int code, String message) {
      switch (this.ՠ) {
         case 7:
         case 13:
         case 16:
            // Wrapped callbacks get the failure as it is.
            ((ResponseCallback) this.ֈ).onFailure(code, message);
            return;
         case 26:
            ((ReplyListFragment) this.ֈ).showErrorView();
            return;
         default:
            // Failures of any other kind are only logged.
            Log.w("ApiCallbackBridge", "request " + this.ՠ + " failed: " + code + " " + message);
      }
   }

   /**
    * The request succeeded with the parsed result.
    */
   @SuppressWarnings("unchecked")
   public final void Ԩ(Object result) {
      switch (this.ՠ) {
         case 7:
         case 13:
         case 16:
            ((ResponseCallback<Object>) this.ֈ).onSuccess(result);
            return;
         case 26: {
            // The comment detail: shown in the header of the reply list.
            ReplyListFragment fragment = (ReplyListFragment) this.ֈ;
            // A result that is not a Comment leaves the previous comment in place, but the error
            // view is still hidden and the header and like UI are still redrawn.
            if (result instanceof Comment) {
               fragment.mComment = (Comment) result;
            }
            fragment.hideErrorView();
            fragment.refreshCommentHeaderUI();
            fragment.refreshLikeUI();
            return;
         }
         default:
            // The other requests (reward claims, account binding) need nothing more on success.
            return;
      }
   }

   /**
    * Kind 25: the pinned group header of the comment list, drawn by the list's own adapter.
    */
   @Override
   public final View createHeader() {
      CommentDetailActivity activity = (CommentDetailActivity) this.ֈ;
      // With no adapter or no groups yet, an empty View stands in, so the list always gets a
      // header view.
      if (activity.mAdapter == null || activity.mAdapter.getGroupCount() == 0) {
         return new View(activity);
      }
      return activity.mAdapter.getGroupView(0, true, null, activity.mListView);
   }

   @Override
   public final void updateHeader(View headerView, int group) {
      CommentDetailActivity activity = (CommentDetailActivity) this.ֈ;
      if (activity.mAdapter != null && group >= 0 && group < activity.mAdapter.getGroupCount()) {
         headerView.setVisibility(View.VISIBLE);
         activity.mAdapter.getGroupView(group, true, headerView, activity.mListView);
      } else {
         // INVISIBLE, rather than GONE, keeps the header's space while there is no valid group to
         // show.
         headerView.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Kind 23: load the next page, through the published comments screen's own presenter.
    */
   @Override
   public final void onLoad() {
      ((com.xb.topnews.views.personal.PersonalTrendsActivity) this.ֈ).presenter.refresh();
   }

   /**
    * Kind 12: the stream of a service check completed; nothing is left to do.
    */
   @Override
   public final void run() {
   }
}
