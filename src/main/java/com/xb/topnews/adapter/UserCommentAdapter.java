/*
 * Shows a user's published comments in a RecyclerView, followed by one footer row that hosts a
 * loading view supplied through setFooterView. PublishedCommentViewHolder.showPublishedComment
 * binds each comment row. onBindViewHolder tags every clickable view with the row position, so the
 * shared click and long-click listeners can tell which comment was hit. The footer always sits at
 * the last position. hide() makes the item count zero and show() restores it, and neither notifies
 * the RecyclerView. setFooterView must be called before the footer is bound, because that bind
 * reads the loading view's parent.
 */
package com.xb.topnews.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import app.config.AppSettings;
import app.comment.CommentConfigHelper;
import news.textspan.LinkText;
import news.textspan.SpanHelper;
import controller.ControllerBuilder;
import imageload.ControllerFactory;

import java.util.List;

public class UserCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType for the last position only.
     */
    public static final int VIEWTYPE_FOOTER = -2;

    private List<PublishedComment> mPublishedComments;
    /**
     * When true, getItemCount reports zero, so neither comments nor footer are shown; hide and
     * show toggle it.
     */
    private boolean mHidden = false;
    /**
     * Holds the container from the most recent footer holder creation; each footer bind moves the
     * loading view into it.
     */
    private FrameLayout mFooterContainer;
    protected View mLoadingView;
    /**
     * Scale for comment and article-title text; a change triggers a full rebind through
     * setFontScale.
     */
    private float fontScale = 1.0f;
    private ListItemListener mOnItemActionListener;
    /**
     * Both listeners are shared by the clickable views of every row; each view carries its row
     * position as its tag.
     */
    private View.OnClickListener mOnClickListener = new ViewClickRouter(this, 12);
    private View.OnLongClickListener mOnLongClickListener = new CommentLongClickListener(this, 0);

    /**
     * Row for one published comment, showing its author, like and reply counts, date, text with
     * any quoted reply, an optional illegal-content tip, the commented article and share and
     * delete actions.
     */
    public static class PublishedCommentViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public AvatarView avatarView;
        public TextView tvNickname;
        public TextView tvLikeNum;
        public FontTextView tvContent;
        public TextView tvDate;
        public TextView tvCommentNum;
        public TextView tvDelete, tvShare;
        public View vArticle;
        public SimpleDraweeView sdvArticleImg;
        public FontTextView tvArticleTitle;
        public View vIllegalTip;

        public PublishedCommentViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(com.appsflyer.R.id.content);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar_view);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            tvContent = (FontTextView) itemView.findViewById(R.id.tv_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            vArticle = itemView.findViewById(R.id.article);
            sdvArticleImg = (SimpleDraweeView) itemView.findViewById(R.id.sdv_article_img);
            tvArticleTitle = (FontTextView) itemView.findViewById(R.id.tv_article_title);
            vIllegalTip = itemView.findViewById(R.id.layout_illegal);
        }

        public void setFontScale(float fontScale) {
            tvContent.setFontScale(fontScale);
            tvArticleTitle.setFontScale(fontScale);
        }

        /**
         * Fills every view in the row from one comment. Each branch sets visibility or content
         * both ways, so a recycled holder does not keep a previous comment's state.
         */
        public void showPublishedComment(PublishedComment comment) {
            User user = comment.getUser();
            if (user == null) {
                avatarView.bindUser(null, true);
                tvNickname.setText("");
                tvDelete.setVisibility(View.GONE);
            } else {
                avatarView.bindUser(user, true);
                tvNickname.setText(user.getNickname());
                User currentUser = AppSettings.getCurrentUser();
                // With no signed-in user the uid is -1, so delete is shown only when the comment's
                // user id equals the current user's id.
                long uid = currentUser != null ? currentUser.getId() : -1;
                if (user.getId() == uid) {
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.GONE);
                }
            }
            // A liked comment gets the filled icon in the primary color; otherwise it gets the
            // outline icon in the disabled text color.
            if (comment.isLiked()) {
                tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_news_liked, 0, 0, 0);
                tvLikeNum.setTextColor(ContextCompat.getColor(tvLikeNum.getContext(), R.color.colorPrimary));
            } else {
                tvLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_news_like, 0, 0, 0);
                tvLikeNum.setTextColor(ContextCompat.getColor(tvLikeNum.getContext(), R.color.textcolor_disable));
            }
            // The like count is set only when it is above zero; otherwise the text is cleared.
            if (comment.getLikeNum() > 0) {
                tvLikeNum.setText(AdEventHelper.formatCount(comment.getLikeNum()));
            } else {
                tvLikeNum.setText("");
            }
            // With replies, the text uses the reply-count format and shows an arrow on the right.
            // With none, the plain reply label shows and the drawables are cleared.
            if (comment.getReplyNum() > 0) {
                Resources res = tvCommentNum.getResources();
                tvCommentNum.setText(res.getString(R.string.comment_reply_num_format
                        , AdEventHelper.formatCount(comment.getReplyNum())));
                tvCommentNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_num_arrow, 0);
            } else {
                tvCommentNum.setText(R.string.comment_reply);
                tvCommentNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            tvDate.setText(AdEventHelper.formatTime(tvDate.getContext(), comment.getCreateTime()));

            // Illegal comments show a tip containing a link span; the link URL comes from the
            // comment rule config and is empty when that config is null.
            if (comment.isIllegal()) {
                vIllegalTip.setVisibility(View.VISIBLE);
                Resources res = vIllegalTip.getResources();
                TextView tipView = vIllegalTip.findViewById(R.id.tv_illegal_tip);
                String fullStr = res.getString(R.string.comment_illegal_forbid_tip);
                String linkStr = res.getString(R.string.comment_illegal_forbid_link_str);
                CommentRuleLink commentRuleLink = CommentConfigHelper.getCommentRuleLink();
                String url = commentRuleLink != null ? commentRuleLink.getUrl() : "";
                int color = res.getColor(R.color.text_color_more_content);
                LinkText linkText = new LinkText();
                linkText.textView = tipView;
                linkText.text = fullStr;
                linkText.linkStr = linkStr;
                linkText.url = url;
                linkText.color = color;
                SpanHelper.applyLinkText(linkText);
            } else {
                vIllegalTip.setVisibility(View.GONE);
            }
            Comment reply = comment.getReplyComment();
            // Builds the comment text, then "//@nickname: ", then the reply text. For example,
            // content "Nice" and a reply "ok" by user "N" give "Nice//@N: ok". The span 4 to 10
            // gets the user-name color and 10 to 12 gets the disabled text color.
            if (reply != null) {
                String replyPrefix;
                String nickname;
                if (reply.getUser() != null) {
                    nickname = reply.getUser().getNickname();
                } else {
                    nickname = "";
                }
                if (!TextUtils.isEmpty(nickname)) {
                    replyPrefix = "@" + nickname + ": ";
                } else {
                    // Without a nickname, the prefix becomes just "//" with no @ part.
                    replyPrefix = nickname;
                }
                replyPrefix = "//" + replyPrefix;
                String replyContent;
                // A deleted reply with empty content shows the already-deleted string; a deleted
                // reply that still has content shows that content.
                if (reply.isDeleted() && TextUtils.isEmpty(reply.getContent())) {
                    replyContent = replyPrefix + tvContent.getResources().getString(R.string.comment_already_deleted);
                } else {
                    replyContent = replyPrefix + reply.getContent();
                }
                // The comment's own content must be non-null here, since its length sets both span
                // boundaries.
                replyContent = comment.getContent() + replyContent;
                Resources resources = tvContent.getResources();
                SpannableString spannableString = new SpannableString(replyContent);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(resources.getColor(R.color.comment_user_name));
                spannableString.setSpan(colorSpan, comment.getContent().length(),
                        comment.getContent().length() + replyPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan whiteColorSpan = new ForegroundColorSpan(resources.getColor(R.color.textcolor_disable));
                spannableString.setSpan(whiteColorSpan, comment.getContent().length() + replyPrefix.length(),
                        spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
            } else {
                tvContent.setText(comment.getContent());
            }

            // The article preview shows only when the comment has an article. Only the first image
            // loads, with retry disabled and the old controller handed over so the drawee can
            // reuse it.
            News article = comment.getArticle();
            if (article != null) {
                String[] imgList = article.getImgList();
                if (!com.facebook.imageutils.ArrayHelpers.֏(imgList)) {
                    ControllerBuilder ib = ControllerFactory.builderSupplier.newBuilder();
                    ib.oldController = sdvArticleImg.getController();
                    ib.retryEnabled = false;
                    ib.setUri(Uri.parse(imgList[0]));
                    sdvArticleImg.setController(ib.build());

                    sdvArticleImg.setVisibility(View.VISIBLE);
                } else {
                    sdvArticleImg.setVisibility(View.GONE);
                }
                tvArticleTitle.setText(article.getTitle());
                vArticle.setVisibility(View.VISIBLE);
            } else {
                vArticle.setVisibility(View.GONE);
            }

            // Share is offered only when the share URL passes URLUtil.isValidUrl.
            if (URLUtil.isValidUrl(comment.getShareUrl())) {
                tvShare.setVisibility(View.VISIBLE);
            } else {
                tvShare.setVisibility(View.GONE);
            }
        }

    }

    public UserCommentAdapter(List<PublishedComment> comments) {
        mPublishedComments = comments;
    }

    /**
     * Static accessor returning the given adapter's item action listener field.
     */
    public static ListItemListener access$000(UserCommentAdapter adapter) {
        return adapter.mOnItemActionListener;
    }

    @Override
    public int getItemCount() {
        if (mHidden) {
            return 0;
        }
        // One extra position holds the footer: three comments give a count of 4, with the footer
        // at position 3.
        return mPublishedComments.size() + 1;//加载更多
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; every other position gets RecyclerView.Adapter's
        // default type 0.
        if (position == getItemCount() - 1) {
            return VIEWTYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each footer creation replaces mFooterContainer, so only the newest footer container is
        // tracked.
        if (viewType == VIEWTYPE_FOOTER) {
            mFooterContainer = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            mFooterContainer.setLayoutParams(lp);
            return new SimpleViewHolder(mFooterContainer);
        }
        View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_published_comment, parent, false);
        PublishedCommentViewHolder holder = new PublishedCommentViewHolder(v);
        // All clickable children share the two adapter-wide listeners and tell rows apart by the
        // position tag set in onBindViewHolder.
        holder.contentView.setOnClickListener(mOnClickListener);
        holder.contentView.setOnLongClickListener(mOnLongClickListener);
        holder.tvLikeNum.setOnClickListener(mOnClickListener);
        holder.tvDelete.setOnClickListener(mOnClickListener);
        holder.tvShare.setOnClickListener(mOnClickListener);
        holder.vArticle.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading view is detached from any current parent before it is added, because a view
        // can have only one parent; this lets the same loading view move into a newly created
        // footer container.
        if (holder.getItemViewType() == VIEWTYPE_FOOTER) {
            mFooterContainer.removeAllViews();
            ViewParent viewParent = mLoadingView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mLoadingView);
            }
            com.applovin.impl.adview.ViewHelpers.ށ(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT, mFooterContainer, mLoadingView);
            return;
        }
        // Any position that does not map to a comment is left unbound.
        if (position < 0 || position >= mPublishedComments.size()) {
            return;
        }
        PublishedCommentViewHolder commentHolder = (PublishedCommentViewHolder) holder;
        // Tags are refreshed on every bind, because a recycled holder may now sit at a different
        // position.
        commentHolder.contentView.setTag(position);
        commentHolder.tvLikeNum.setTag(position);
        commentHolder.tvDelete.setTag(position);
        commentHolder.tvShare.setTag(position);
        commentHolder.vArticle.setTag(position);
        commentHolder.showPublishedComment(mPublishedComments.get(position));
        commentHolder.setFontScale(fontScale);
    }

    /**
     * Only a real change rebinds all rows, through notifyDataSetChanged.
     */
    public void setFontScale(float fontScale) {
        if (this.fontScale != fontScale) {
            this.fontScale = fontScale;
            notifyDataSetChanged();
        }
    }

    public void setOnItemActionListener(ListItemListener onItemActionListener) {
    }

    /**
     * Must be set before the footer row is bound; onBindViewHolder reads this view's parent and
     * adds it to the footer container.
     */
    public void setFooterView(View loadingView) {
        mLoadingView = loadingView;
    }

    /**
     * Neither hide nor show notifies the adapter; the RecyclerView must be refreshed before the
     * new count takes effect.
     */
    public void hide() {
        mHidden = true;
    }

    public void show() {
        mHidden = false;
    }
}
