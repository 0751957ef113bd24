/*
 * Lists published comments, one row per PublishedComment, reusing views through a
 * PublishedCommentHolder stored as the row's tag. getView rebinds every part of the row on each
 * call so a recycled row keeps nothing from its last item. It sets the avatar and nickname, shows
 * delete only for the signed-in user's own comment, and sets like state and counts and the date.
 * It also handles an optional illegal-content notice, the quoted reply, the linked article and the
 * share button. Taps go to one shared listener that reads the plain Integer position tag set on
 * the like, delete, share and article views.
 */
package com.xb.topnews.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.ArrayHelpers;
import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentRuleLink;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.PublishedComment;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.ui.AvatarView;
import com.xb.topnews.widget.FontTextView;

import app.comment.CommentConfigHelper;
import history.BaseHolder;
import app.config.AppSettings;
import image.ImageLoader;
import imageloader.ImageRequestBuilder;
import news.textspan.LinkText;
import news.textspan.SpanHelper;

import java.util.List;

public final class PublishedCommentAdapter extends BaseAdapter {

    /**
     * getItem and getView cast each element to PublishedComment, so an element of another type
     * throws ClassCastException.
     */
    public List comments;
    public BaseHolder itemTypeMap;
    /**
     * Read on every getView and applied only to the content and article title, so a change shows
     * when rows are next bound.
     */
    public float fontScale;
    public ViewClickRouter clickListener;

    /**
     * Taps on a row's like, delete, share and article views go to the shared click listener,
     * which finds the row by the position tag set in getView.
     */
    public PublishedCommentAdapter(List comments) {
        this.comments = comments;
        this.fontScale = 1.0f;
        this.clickListener = new ViewClickRouter(this, 11);
    }

    public final int getCount() {
        return comments.size();
    }

    public final Object getItem(int position) {
        return (PublishedComment) comments.get(position);
    }

    /**
     * The id is simply the row position.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        PublishedCommentHolder holder;
        View view;
        if (convertView == null || convertView.getTag() == null) {
            view = ViewHelpers.ԭ(parent, R.layout.listitem_published_comment, parent, false);
            holder = new PublishedCommentHolder();
            holder.avatar = (AvatarView) view.findViewById(R.id.avatar_view);
            holder.nickname = ((TextView) view.findViewById(R.id.tv_nickname));
            holder.likeNum = ((TextView) view.findViewById(R.id.tv_like_num));
            holder.content = ((FontTextView) view.findViewById(R.id.tv_content));
            holder.date = ((TextView) view.findViewById(R.id.tv_date));
            holder.replyNum = ((TextView) view.findViewById(R.id.tv_comment_num));
            holder.deleteView = ((TextView) view.findViewById(R.id.tv_delete));
            holder.shareView = ((TextView) view.findViewById(R.id.tv_share));
            holder.articleView = view.findViewById(R.id.article);
            holder.articleImage = (SimpleDraweeView) view.findViewById(R.id.sdv_article_img);
            holder.articleTitle = (FontTextView) view.findViewById(R.id.tv_article_title);
            holder.illegalView = view.findViewById(R.id.layout_illegal);

            // Listeners are attached once, when the row is created, because the same listener
            // object serves every row. The position tags below still change on each bind.
            holder.likeNum.setOnClickListener(clickListener);
            holder.deleteView.setOnClickListener(clickListener);
            holder.shareView.setOnClickListener(clickListener);
            holder.articleView.setOnClickListener(clickListener);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PublishedCommentHolder) view.getTag();
        }

        // A plain Integer position is stored as the tag, so it must be refreshed on every bind of
        // a recycled row.
        holder.likeNum.setTag(position);
        holder.deleteView.setTag(position);
        holder.shareView.setTag(position);
        holder.articleView.setTag(position);

        PublishedComment publishedComment = (PublishedComment) comments.get(position);

        User user = publishedComment.getUser();
        TextView nicknameView = holder.nickname;
        TextView dateView = holder.date;
        TextView likeView = holder.likeNum;
        TextView replyView = holder.replyNum;
        FontTextView contentView = holder.content;
        AvatarView avatarView = holder.avatar;
        TextView deleteView = holder.deleteView;
        if (user != null) {
            avatarView.bindUser(user, true);
            nicknameView.setText(user.getNickname());
            // cuid stays -1 when no one is signed in. Delete then shows only when the author's id
            // equals the signed-in user's id; for example, a signed-out viewer and author id 42
            // gives GONE.
            User currentUser = AppSettings.getCurrentUser();
            long cuid = -1;
            if (currentUser != null) {
                cuid = currentUser.getId();
            }
            if (user.getId() == cuid) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        } else {
            // A missing author clears the avatar and nickname and hides delete, so a recycled row
            // shows nothing of its last user.
            avatarView.bindUser(null, true);
            nicknameView.setText("");
            deleteView.setVisibility(View.GONE);
        }
        if (publishedComment.isLiked()) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_news_liked, 0, 0, 0);
            likeView.setTextColor(ContextCompat.getColor(likeView.getContext(), R.color.colorPrimary));
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_news_like, 0, 0, 0);
            likeView.setTextColor(ContextCompat.getColor(likeView.getContext(), R.color.textcolor_disable));
        }
        // A zero count clears the text, so a recycled row never shows an earlier row's count.
        if (publishedComment.getLikeNum() > 0)
            likeView.setText(AdEventHelper.formatCount(publishedComment.getLikeNum()));
        else
            likeView.setText("");
        // A positive reply count shows the formatted count with a trailing arrow. Zero shows the
        // plain reply label and removes the arrow.
        if (publishedComment.getReplyNum() > 0) {
            replyView.setText(replyView.getResources().getString(R.string.comment_reply_num_format, AdEventHelper.formatCount(publishedComment.getReplyNum())));
            replyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_num_arrow, 0);
        } else {
            replyView.setText(R.string.comment_reply);
            replyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        dateView.setText(AdEventHelper.formatTime(dateView.getContext(), publishedComment.getCreateTime()));
        // The notice text and link are rebuilt on every bind while the comment is flagged illegal.
        if (publishedComment.isIllegal()) {
            holder.illegalView.setVisibility(View.VISIBLE);
            Resources res = holder.illegalView.getResources();
            TextView tvIllegal = ((TextView) holder.illegalView.findViewById(R.id.tv_illegal_tip));
            String text = res.getString(R.string.comment_illegal_forbid_tip);
            String linkStr = res.getString(R.string.comment_illegal_forbid_link_str);
            CommentRuleLink commentRuleLink = CommentConfigHelper.currentCommentRuleLink();
            // The link URL stays empty when no comment rule link is configured.
            String url = "";
            if (commentRuleLink != null) {
                url = commentRuleLink.getUrl();
            }
            int color = res.getColor(R.color.text_color_more_content);
            LinkText linkText = new LinkText();
            linkText.textView = tvIllegal;
            linkText.text = text;
            linkText.linkStr = linkStr;
            linkText.url = url;
            linkText.color = color;
            SpanHelper.applyLinkText(linkText);

        } else {
            holder.illegalView.setVisibility(View.GONE);
        }
        Comment replyComment = publishedComment.getReplyComment();
        if (replyComment != null) {
            String replyUserName = "";
            if (replyComment.getUser() != null) {
                replyUserName = replyComment.getUser().getNickname();
            }
            // The quoted reply starts with "//" and "@name: " when the replied-to user has a
            // nickname. For example, "Ann" gives "//@Ann: ", and an empty name gives just "//".
            String replyPrefix = "//" + (!TextUtils.isEmpty(replyUserName) ? "@" + replyUserName + ": " : replyUserName);

            String replyContent;
            // A deleted reply with no content shows the already-deleted text. A deleted reply that
            // still has content keeps that content.
            if (replyComment.isDeleted() && TextUtils.isEmpty(replyComment.getContent())) {
                replyContent = android.support.v4.media.TextConcat.މ(replyPrefix).append(contentView.getResources().getString(R.string.comment_already_deleted)).toString();
            } else {
                replyContent = android.support.v4.media.TextConcat.މ(replyPrefix).append(replyComment.getContent()).toString();
            }
            // The shown text is the own content, then the prefix, then the reply content.
            String commentContent = publishedComment.getContent() + replyContent;
            Resources res  = contentView.getResources();
            Spannable spannable = new SpannableString(commentContent);
            // The own content keeps the default color, the prefix gets the user-name color and the
            // rest gets the disabled color. For example, "Nice" plus "//@Ann: " colors offsets 4
            // to 12 as the name and 12 to the end as the reply.
            spannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.comment_user_name)), publishedComment.getContent().length(), publishedComment.getContent().length() + replyPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.textcolor_disable)), publishedComment.getContent().length() + replyPrefix.length(),
                    spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentView.setText(spannable);
        } else {
            contentView.setText(publishedComment.getContent());
        }

        News article = publishedComment.getArticle();
        View articleView = holder.articleView;
        SimpleDraweeView articleImage = holder.articleImage;
        FontTextView articleTitle = holder.articleTitle;
        if (article != null) {
            // If the check on imgs passes, only the first image URL is loaded, with animations not
            // auto-playing. Otherwise the image is hidden while the article title still shows.
            String[] imgs = article.getImgList();
            if (!ArrayHelpers.֏(imgs)) {
                ImageRequestBuilder builder = ImageLoader.instance.newControllerBuilder();
                builder.oldController = articleImage.getController();
                builder.autoPlayAnimations = false;
                builder.setUri(Uri.parse(imgs[0]));
                articleImage.setController(builder.build());
                articleImage.setVisibility(View.VISIBLE);
            } else {
                articleImage.setVisibility(View.GONE);
            }
            articleTitle.setText(article.getTitle());
            articleView.setVisibility(View.VISIBLE);
        } else {
            articleView.setVisibility(View.GONE);
        }
        // URLUtil.isValidUrl is false for a null or empty string, so comments without a usable
        // share URL hide the share button.
        if (URLUtil.isValidUrl(publishedComment.getShareUrl())) {
            holder.shareView.setVisibility(View.VISIBLE);
        } else {
            holder.shareView.setVisibility(View.GONE);
        }
        contentView.setFontScale(fontScale);
        articleTitle.setFontScale(fontScale);
        return view;
    }
}
