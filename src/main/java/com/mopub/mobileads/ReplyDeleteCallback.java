/*
 * Handles the server's answer to a reply delete for one of two owners picked by kind: 1 is a
 * CommentDetailActivity and 2 is a ReplyListFragment. On success the comment leaves the chosen
 * list by id, and the adapter refreshes only when something was removed. On failure a short toast
 * shows the server's message or a connection error.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.ReplyListFragment;

import java.util.List;

import app.image.ResponseCallback;

// Callback of a comment delete: the deleted reply leaves its list (group 0 the hot replies,
// else all replies), selected by the stored index of the screen that asked.
public final class ReplyDeleteCallback
    implements ResponseCallback<Object> {

   public final int ՠ;

   public final Object ֈ;

   public final int Ԩ;

   public final int ԩ;

   public final long Ԫ;

   public ReplyDeleteCallback(Object owner, int groupPosition, int childPosition, long commentId, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
      this.Ԩ = groupPosition;
      this.ԩ = childPosition;
      this.Ԫ = commentId;
   }

   /**
    * Removes the comment with the id from the list; the row index is tried first.
    */
   private boolean remove(List<Comment> list) {
      // A list not yet loaded counts as nothing removed.
      if (list == null) {
         return false;
      }
      // The stored row is used only while it is in range and still holds the id, since the list
      // may have changed since the click; e.g. row 2 now holding another comment falls through to
      // the scan.
      if (this.ԩ >= 0 && this.ԩ < list.size() && list.get(this.ԩ).getId() == this.Ԫ) {
         list.remove(this.ԩ);
         return true;
      }
      // The first comment with a matching id is removed; an absent id leaves the list unchanged
      // and returns false, so no refresh happens.
      for (int i = 0; i < list.size(); i++) {
         if (list.get(i).getId() == this.Ԫ) {
            list.remove(i);
            return true;
         }
      }
      return false;
   }

   @Override
   public final void onSuccess(Object result) {
      switch (this.ՠ) {
         case 1: {
            CommentDetailActivity activity = (CommentDetailActivity) this.ֈ;
            if (remove(this.Ԩ == 0 ? activity.mHotComments : activity.mAllComments) && activity.mAdapter != null) {
               activity.mAdapter.notifyDataSetChanged();
            }
            return;
         }
         case 2: {
            ReplyListFragment fragment = (ReplyListFragment) this.ֈ;
            if (remove(this.Ԩ == 0 ? fragment.mHotComments : fragment.mAllComments) && fragment.mAdapter != null) {
               fragment.mAdapter.notifyDataSetChanged();
               fragment.refreshCommentHeaderUI();
            }
            return;
         }
         default:
            throw new IllegalStateException("ReplyDeleteCallback kind " + this.ՠ);
      }
   }

   @Override
   public final void onFailure(int code, String message) {
      // A fragment no longer attached gives a null context and no toast; the activity serves as
      // its own context.
      Context context = this.ՠ == 1 ? (CommentDetailActivity) this.ֈ : ((ReplyListFragment) this.ֈ).getContext();
      if (context != null) {
         Toast.makeText(context, message != null ? message : context.getString(R.string.str_connect_error_text), Toast.LENGTH_SHORT).show();
      }
   }
}
