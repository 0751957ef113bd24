/*
 * Holds the views of one comment row and fills them from a Comment in bind. Author details, delete
 * permission, author tags, medal, like state, quoted reply text, location and date are each set or
 * hidden from that comment's data on each call. Optional views such as highQuality and commentMark
 * can be missing from a layout, so they are null-checked before use.
 */
package com.xb.topnews.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.ui.AvatarView;
import com.xb.topnews.widget.FontTextView;

import java.util.ArrayList;

import app.config.AppSettings;
import app.media.Dispatcher;
import app.advert.stat.PageSource;
import news.textspan.SpanHelper;

public final class CommentViewHolder {
    public final TextView authorInfo;
    public final AvatarView avatarView;
    public final View commentMark;
    public final FontTextView content;
    public final TextView date;
    public final TextView deleteView;
    public final View highQuality;
    /**
     * Shows only an icon when the like count is zero.
     */
    public final TextView likeNum;
    public final TextView loadMore;
    public final SimpleDraweeView medalView;
    public final View nickname;
    public final TextView tag;
    public final TextView commentNum;
    public final TextView location;
    public final TextView tvNickname;

    /**
     * Looks up every view once; an id that is absent from the inflated layout leaves that field
     * null.
     */
    public CommentViewHolder(View view) {
        this.avatarView = view.findViewById(R.id.avatar_view);
        this.commentMark = view.findViewById(R.id.iv_user_comment_mark);
        this.nickname = view.findViewById(R.id.nickname);
        this.tvNickname = view.findViewById(R.id.tv_nickname);
        this.medalView = view.findViewById(R.id.sdv_medal);
        this.authorInfo = view.findViewById(R.id.tv_author_info);
        this.likeNum = view.findViewById(R.id.tv_like_num);
        this.content = view.findViewById(R.id.tv_content);
        this.location = view.findViewById(R.id.tv_location);
        this.date = view.findViewById(R.id.tv_date);
        this.commentNum = view.findViewById(R.id.tv_comment_num);
        this.deleteView = view.findViewById(R.id.tv_delete);
        this.tag = view.findViewById(R.id.tv_tag);
        this.highQuality = view.findViewById(R.id.iv_high_quality);
        this.loadMore = view.findViewById(R.id.tv_load_more);
    }

    /**
     * communityPostId is the id of a reply comment that is not quoted, and maxLines caps the
     * content lines. communityPostUser earns the article-author tag and commentUser the
     * comment-author tag when either matches the comment's user.
     */
    public final void bind(long communityPostId, Comment comment, int maxLines, User communityPostUser, User commentUser) {
        User user = comment.getUser();
        // -1 means no signed-in user, so the delete check below fails when nobody is signed in.
        long userId = -1;
        String user_tag = "";
        if (user != null) {
            this.avatarView.bindUser(user, true);
            this.tvNickname.setText(user.getNickname());
            User currentUser = AppSettings.getCurrentUser();
            if (currentUser != null) {
                userId = currentUser.getId();
            }
            // Only the comment's own author may delete it
            if (userId <= 0 || user.getId() != userId) {
                // INVISIBLE (4) hides the delete button but keeps its space in the layout.
                this.deleteView.setVisibility(4);
            } else {
                this.deleteView.setVisibility(0);
            }
            // The article-author tag takes priority: if both users match, only that string is
            // shown.
            if (communityPostUser != null && communityPostUser.getId() == user.getId()) {
                user_tag = this.tag.getResources().getString(R.string.comment_article_author);
            } else if (commentUser != null && commentUser.getId() == user.getId()) {
                user_tag = this.tag.getResources().getString(R.string.comment_author);
            }
            if (!TextUtils.isEmpty(user_tag)) {
                this.tag.setText(user_tag);
                this.tag.setVisibility(View.VISIBLE);
            } else {
                this.tag.setVisibility(View.GONE);
            }
            StringBuilder info = new StringBuilder();
            // Example: level 3 named L with verify tag V builds "    3    L  •  V"; a verify tag
            // alone gives just "V", and with neither the line is hidden.
            if (user.getLevel() > 0 && !TextUtils.isEmpty(user.getLevelName())) {
                info.append("    ");
                info.append(String.valueOf(user.getLevel()));
                info.append("    ");
                info.append(user.getLevelName());
            }
            if (!TextUtils.isEmpty(user.getVerifyTag())) {
                if (info.length() > 0) {
                    info.append("  •  ");
                }
                info.append(user.getVerifyTag());
            }
            if (info.toString().isEmpty()) {
                this.authorInfo.setVisibility(View.GONE);
            } else {
                this.authorInfo.setText(info.toString());
                this.authorInfo.setVisibility(View.VISIBLE);
            }
        } else {
            // With no user, the avatar and nickname are cleared and the delete button and tag are
            // hidden.
            this.avatarView.bindUser(null, true);
            this.tvNickname.setText("");
            this.deleteView.setVisibility(4);
            this.tag.setVisibility(View.GONE);
        }
        String medalIcon = null;
        if (comment.getMedal() != null) {
            medalIcon = comment.getMedal().getIcon();
        }
        if (!TextUtils.isEmpty(medalIcon)) {
            // The medal shows only when the comment has a medal with a non-empty icon URI;
            // otherwise it is removed from the layout.
            NewsAdapter.setImageUri(this.medalView, medalIcon, true, true, 0, 0);
            this.medalView.setVisibility(View.VISIBLE);
        } else {
            this.medalView.setVisibility(View.GONE);
        }
        // Liked comments get the liked icon and the primary colour; all others get the plain like
        // icon and the disabled colour.
        if (comment.isLiked()) {
            this.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_liked, 0, 0, 0);
            this.likeNum.setTextColor(ContextCompat.getColor(this.likeNum.getContext(), R.color.colorPrimary));
        } else {
            this.likeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_like, 0, 0, 0);
            this.likeNum.setTextColor(ContextCompat.getColor(this.likeNum.getContext(), R.color.textcolor_disable));
        }
        if (comment.getLikeNum() > 0) {
            this.likeNum.setText(AdEventHelper.formatNumber(comment.getLikeNum()));
        } else {
            this.likeNum.setText("");
        }
        if (this.highQuality != null) {
            this.highQuality.setVisibility(comment.isGood() ? View.VISIBLE : View.GONE);
        }
        if (this.commentMark != null) {
            this.commentMark.setVisibility(comment.isGood() ? View.VISIBLE : View.GONE);
        }
        this.content.setMaxLines(maxLines);
        this.content.setMovementMethod(null);
        Comment replyComment = comment.getReplyComment();
        // The quote is skipped when the replied comment's id equals communityPostId, which the
        // adapter sets to the parent comment's id for replies.
        if (replyComment != null && replyComment.getId() != communityPostId) {
            // Append the quoted reply as "content//@nickname: reply" with a link to the replied user
            User replyUser = replyComment.getUser();
            String nickname = replyUser != null && replyUser.getNickname() != null ? replyUser.getNickname() : "";
            StringBuilder text = new StringBuilder();
            text.append(comment.getContent());
            text.append("//");
            ArrayList links = new ArrayList();
            // An empty nickname adds no mention and no link, which leaves "content//: reply".
            if (nickname.length() > 0) {
                String mention = "@" + nickname;
                // The link starts at the current text length, before the mention is appended:
                // content "Hi" gives "Hi//", so "@Ann" spans offset 4 with length 4 and the result
                // is "Hi//@Ann: text".
                links.add(new News.ContentSpanLink(text.length(), mention.length(), "xblocal://user/homepage?user_id=" + replyComment.getUser().getId() + "&from=" + PageSource.MENTION.paramValue, News.SpanType.USER, replyComment.getUser().getId()));
                text.append(mention);
            }
            text.append(": ").append(replyComment.getContent());
            News.ContentSpan contentSpan = new News.ContentSpan();
            contentSpan.setLinks((News.ContentSpanLink[]) links.toArray(new News.ContentSpanLink[links.size()]));
            this.content.setText(SpanHelper.linkify(this.content.getContext(), text.toString(), contentSpan));
        } else if (Dispatcher.getBooleanPreference("key.auto_translate", false) && !TextUtils.isEmpty(comment.getTranslateContent())) {
            this.content.setText(comment.getTranslateContent());
        } else {
            this.content.setText(comment.getContent());
        }
        if (!TextUtils.isEmpty(comment.getLocation())) {
            this.location.setText(comment.getLocation());
            this.location.setVisibility(View.VISIBLE);
        } else {
            this.location.setVisibility(View.GONE);
        }
        // The date text is built from the comment's creation time by AdEventHelper.formatTime.
        this.date.setText(AdEventHelper.formatTime(this.date.getContext(), comment.getCreateTime()));
    }
}
