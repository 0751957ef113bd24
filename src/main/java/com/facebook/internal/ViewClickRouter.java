/*
 * One click listener class is shared by many screens; the kind fixed at construction picks the
 * owner's type and what a tap does. Rows are identified through view tags: the news id is found on
 * the view or its parents, group and child positions are read by key, and -1 stands for a missing
 * tag. Most cases hand the tap to a listener held by the owner and skip it when that listener is
 * null. The remaining cases dismiss, finish or start something directly.
 */
package com.facebook.internal;

import android.app.Dialog;
import android.view.View;
import android.view.ViewParent;

import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import com.xb.topnews.adapter.ChannelActionListener;
import com.xb.topnews.adapter.CollectionAdapter;
import com.xb.topnews.adapter.CommentActionListener;
import com.xb.topnews.adapter.CommentExpandableAdapter;
import com.xb.topnews.adapter.CommentExpandableAdapter2;
import com.xb.topnews.adapter.HistoryAdapter;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.PublishedCommentAdapter;
import com.xb.topnews.net.bean.PublishedComment;
import com.xb.topnews.ui.ShareCommentWindow;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.personal.PersonalTrendsActivity;
import app.advert.stat.CommentApi;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentEditorDialog;

import app.reward2.LoadMoreFooter;
import app.reward2.PopupDialogHandler;

// Click listener that routes a tap to the captured owner, selected by the stored index.
public final class ViewClickRouter
    implements View.OnClickListener {

   public final int ՠ;

   public final Object ֈ;

   public ViewClickRouter(Object owner, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
   }

   /**
    * The news id tagged on the clicked row (searched from the view up through its parents), or -1.
    */
   private static long newsId(View view) {
      // The search climbs from the tapped view until a tag is found, so a button inside a row
      // still finds the id set on the row.
      Object tag = view.getTag(R.id.news_id);
      ViewParent parent = view.getParent();
      while (tag == null && parent instanceof View) {
         tag = ((View) parent).getTag(R.id.news_id);
         parent = parent.getParent();
      }
      // Any Number tag is widened to long; no tag, or a tag that is not a number, gives -1.
      return tag instanceof Number ? ((Number) tag).longValue() : -1L;
   }

   private static int position(View view, int key) {
      Object tag = view.getTag(key);
      // Only an Integer counts; a missing tag or a tag of another type gives -1.
      return tag instanceof Integer ? (Integer) tag : -1;
   }

   @Override
   public final void onClick(View view) {
      switch (this.ՠ) {
         case 6: {
            ChannelActionListener listener = ((CollectionAdapter) this.ֈ).mOnItemClickListener;
            if (listener != null) {
               // Passes the row's news id, or -1 when no row carries one.
               listener.onChannelClick(view, newsId(view));
            }
            return;
         }
         case 7: {
            // Reply rows: the like count likes the comment (the listeners' onCommentMore), the
            // delete view asks to delete it (onCommentLiked), the medal opens its details, the
            // other views reply to it.
            CommentExpandableAdapter adapter = (CommentExpandableAdapter) this.ֈ;
            CommentActionListener listener = adapter.actionListener;
            int group = position(view, R.id.group_position);
            // Taps without a listener or a group position are ignored. A missing child position
            // means the tap was on a top-level comment, so the group's comment is used.
            if (listener == null || group < 0) {
               return;
            }
            int child = position(view, R.id.child_position);
            Comment comment = child < 0 ? adapter.getGroup(group) : adapter.getChild(group, child);
            int id = view.getId();
            if (id == R.id.tv_like_num) {
               listener.onCommentMore(view, comment);
            } else if (id == R.id.tv_delete) {
               listener.onCommentLiked(comment);
            } else if (id == R.id.sdv_medal) {
               view.getContext().startActivity(com.xb.topnews.views.comment.MedalDetailActivity.createIntent(view.getContext(), comment.getMedal()));
            } else {
               listener.onCommentReply(comment);
            }
            return;
         }
         case 8: {
            CommentExpandableAdapter2 adapter = (CommentExpandableAdapter2) this.ֈ;
            if (adapter.listener != null) {
               // Positions are passed on as read, -1 included when a tag is missing.
               adapter.listener.onLikeClick(position(view, R.id.group_position), view, position(view, R.id.child_position));
            }
            return;
         }
         case 9: {
            // A history row: in edit mode the tap selects or unselects it and the delete button
            // follows (onEditDone), otherwise it goes to the item listener.
            HistoryAdapter adapter = (HistoryAdapter) this.ֈ;
            ChannelActionListener listener = adapter.mOnItemClickListener;
            if (adapter.mEditing) {
               long id = newsId(view);
               // remove returns false when the id was not selected, so the tap adds it; one tap on
               // id 42 selects it, and the next tap unselects it.
               if (!adapter.mSelection.remove(id)) {
                  adapter.mSelection.add(id);
               }
               // The list is redrawn to show the new selection before the listener hears of it.
               adapter.notifyDataSetChanged();
               if (listener != null) {
                  listener.onEditDone();
               }
               return;
            }
            if (listener != null) {
               listener.onChannelClick(view, newsId(view));
            }
            return;
         }
         case 10: {
            View.OnClickListener listener = ((NewsAdapter) this.ֈ).mItemClickListener;
            if (listener != null) {
               listener.onClick(view);
            }
            return;
         }
         case 11: {
            // A row of my published comments (position tag): like it, delete it, share it or
            // open its article.
            PublishedCommentAdapter adapter = (PublishedCommentAdapter) this.ֈ;
            // The position is the view's plain tag and must be an Integer; a missing tag fails on
            // unboxing.
            PublishedComment comment = (PublishedComment) adapter.getItem((Integer) view.getTag());
            // The activity comes from the owner of the adapter's item type map and must be a
            // PersonalTrendsActivity.
            PersonalTrendsActivity activity = (PersonalTrendsActivity) adapter.itemTypeMap.owner;
            int id = view.getId();
            if (id == R.id.tv_like_num) {
               boolean liked = comment.isLiked();
               comment.setLiked(!liked);
               // The like state and count change on screen before the request is sent. Math.max
               // keeps the count from going below 0, and a comment liked with 3 becomes unliked
               // with 2.
               comment.setLikeNum(liked ? Math.max(comment.getLikeNum() - 1, 0) : comment.getLikeNum() + 1);
               adapter.notifyDataSetChanged();
               CommentApi.likeComment(comment.getId(), !liked, null);
            } else if (id == R.id.tv_delete) {
               activity.onDeleteCommentClicked(comment.getId());
            } else if (id == R.id.tv_share) {
               // The comment is kept on the activity before the share window opens.
               activity.mShareComment = comment;
               ShareCommentWindow.newInstance(comment.getId(), comment.getContent(), comment.getShareUrl())
                       .show(activity.getSupportFragmentManager(), "share_comment");
            } else if (id == R.id.article && comment.getArticle() != null) {
               activity.startActivity(CommentDetailActivity.createWithArticleIntent(activity, comment.getArticle(), comment));
            }
            return;
         }
         case 12:
            // The user-comment list's item listener declares no callbacks, so a tap has nothing
            // to report to.
            return;
         case 15: {
            // A tap on the floating reward window that was not the end of a drag.
            app.reward.FloatWindowState holder = (app.reward.FloatWindowState) this.ֈ;
            // moved is true after a drag, so releasing a dragged window does not count as an ad
            // click.
            if (!holder.moved && holder.listener != null) {
               holder.listener.onAdClicked();
            }
            return;
         }
         case 19:
         case 21:
            ((PopupDialogHandler) this.ֈ).dialog.dismiss();
            return;
         case 20:
            ((LoadMoreFooter) this.ֈ).startLoading();
            return;
         case 22:
            ((signin.SignInDialog) this.ֈ).alertDialog.dismiss();
            return;
         case 25:
            ((SspVideoShowActivity) this.ֈ).finish();
            return;
         case 26:
            // Closing the pause dialog resumes playback.
            ((Dialog) this.ֈ).dismiss();
            return;
         case 28:
            ((CommentEditorDialog) this.ֈ).startPostComment();
            return;
         default:
            // Any other kind fails on its first click, which exposes a router built with the wrong
            // kind.
            throw new IllegalStateException("ViewClickRouter kind " + this.ՠ);
      }
   }
}
