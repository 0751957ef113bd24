/*
 * Binds one News item onto a feed row whose layout may or may not contain each optional section,
 * so views are looked up once in the constructor and later steps check them for null. showNews is
 * the entry point: it stores the news, updates the impression view found in the hierarchy, runs
 * the boutique, author, comment, advert and bottom-bar steps in that order, then tags the
 * clickable views with the content id. The boutique, author and comment sections are ViewStubs,
 * inflated the first time a news item needs them and reused on later binds. One click listener,
 * stored by setOnClickListener, is shared by all clickable views, including ones inflated later,
 * which the news_id tag lets it tell apart. refreshSocialUI redraws only the counters and the like
 * and collect state, without a full rebind.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.thtopnews.app.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.CollectionUtils;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.adapter.NewsAdapter;
import app.advert.stat.PageSource;
import com.xb.topnews.articleimp.NewsImpView;
import app.config.AppSettings;
import app.dispatch5.CallbackDispatcher;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import app.reward2.RoundRectBorderDrawable;
import com.xb.topnews.ui.AvatarView;
import com.xb.topnews.widget.FontTextView;
import com.applovin.impl.adview.DpUtils;
import app.image.CommonUtils;

/**
 * A layout bound by this holder may omit any section; a missing view id leaves its field null, and
 * each show method treats that as the section being absent.
 */
public class BaseNewsViewHolder extends RecyclerView.ViewHolder {

    public View vContent;//-----内容-------//

    /**
     * The stub field stays set after inflation, so the inflated view field (vBoutique here) is
     * what tells whether inflation already happened; calling inflate on the same ViewStub twice
     * throws, because the stub has left its parent.
     */
    ViewStub vsBoutique;//-----精选-------//
    View vBoutique;
    TextView tvBoutiqueTitle, tvBoutiqueUnread;

    /**
     * Same stub pattern as the boutique section; vAuthorDismiss is filled in at inflation time but
     * is looked up through itemView rather than through vAuthor.
     */
    ViewStub vsAuthor;//-----作者信息-------//
    View vAuthor, vAuthorInfo;
    AvatarView avatarView;
    TextView tvNickname;
    public TextView tvAuthorInfo;
    public ImageView vAuthorDismiss;

    ViewStub vsComment;//-----评论-------//
    private View vComment;
    private SimpleDraweeView sdvCommentAvatar;
    private TextView tvCommentNickname;
    private FontTextView tvCommentContent;

    /**
     * vAdvert works both as the container and as the presence flag; its tags, description and
     * button are only looked up when it exists.
     */
    public View vAdvert;//-----推广广告参数描述-------//
    LinearLayout llyAdvertTags;
    TextView tvAdvertDesc;
    public Button btnAdvertLink;

    /**
     * vBottomView is hidden at the end of showBottomUI when none of the children it checks ended
     * up visible.
     */
    View vBottomView;//----来源、调试，新闻操作相关信息----//
    public TextView tvSource;
    TextView tvReadNum;
    LinearLayout llyTags;
    TextView tvAlgDebugStr;

    private View socialView;
    SimpleDraweeView sdvShare;
    TextView tvShareNum;
    SimpleDraweeView sdvComment;
    TextView tvCommentNum;
    SimpleDraweeView sdvLike;
    TextView tvLikeNum;
    SimpleDraweeView sdvCollect;
    TextView tvCollectNum;
    private ImageView vDismiss;
    TextView tvTime;

    private ImageView ivHotComment1, ivHotComment2, ivHotComment3;

    /**
     * The last news passed to showNews; getContentId reads it and returns 0 while it is still
     * null.
     */
    protected News mNews;
    protected Channel mChannel;
    protected Typeface titleTypeFace;
    protected View.OnClickListener clickListener;
    protected StatisticsAPI.ReadSource mReadSource;
    /**
     * Holder-level switch that is ANDed with the news item's own flag, so either one can hide the
     * author section.
     */
    public boolean mShowAuthor = true;
    public boolean showDismiss = true;
    private PageSource mFollowSource;

    /**
     * avatarWidth serves as both width and height of the comment avatar request, and
     * maxPubsourceWidth caps the source label while the social block sits beside it.
     */
    private int avatarWidth;
    private int maxPubsourceWidth;//用于来源的宽度限制

    private NewsImpView mNewsImpView;

    public BaseNewsViewHolder(View itemView) {
        super(itemView);
        // The typeface is read from the target field of the per-context dispatcher instance and
        // cast directly, so that field has to hold a Typeface or construction fails with a
        // ClassCastException.
        titleTypeFace = (Typeface) CallbackDispatcher.getInstance(itemView.getContext()).target;

        // Searched once here because the row hierarchy does not change after inflation; a null
        // result only skips the impression update in showNews.
        mNewsImpView = findNewsImpView(itemView);

        vContent = itemView.findViewById(com.appsflyer.R.id.content);

        vsBoutique = (ViewStub) itemView.findViewById(R.id.viewstub_news_boutique);
        vsAuthor = (ViewStub) itemView.findViewById(R.id.viewstub_news_author);
        vsComment = (ViewStub) itemView.findViewById(R.id.viewstub_news_comment);

        // A local is used so the child lookups below can run on the non-null value before the
        // field is read elsewhere.
        View vAdvert = itemView.findViewById(R.id.advert_desc);
        this.vAdvert = vAdvert;
        if (vAdvert != null) {
            llyAdvertTags = vAdvert.findViewById(R.id.advert_tags);
            tvAdvertDesc = vAdvert.findViewById(R.id.tv_desc);
            btnAdvertLink = vAdvert.findViewById(R.id.btn_link);
        }

        vBottomView = itemView.findViewById(R.id.news_bottom);
        llyTags = (LinearLayout) itemView.findViewById(R.id.tags);
        socialView = itemView.findViewById(R.id.social_view);
        tvSource = (TextView) itemView.findViewById(R.id.tv_source);
        sdvShare = (SimpleDraweeView) itemView.findViewById(R.id.sdv_news_share);
        tvShareNum = (TextView) itemView.findViewById(R.id.tv_share_num);
        sdvComment = (SimpleDraweeView) itemView.findViewById(R.id.sdv_news_comment);
        tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
        sdvLike = (SimpleDraweeView) itemView.findViewById(R.id.sdv_news_like);
        tvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
        sdvCollect = (SimpleDraweeView) itemView.findViewById(R.id.sdv_news_collect);
        tvCollectNum = (TextView) itemView.findViewById(R.id.tv_collect_num);
        vDismiss = (ImageView) itemView.findViewById(R.id.tv_dismiss);
        tvTime = itemView.findViewById(R.id.tv_time);

        tvReadNum = itemView.findViewById(R.id.tv_read_num);
        tvAlgDebugStr = (TextView) itemView.findViewById(R.id.alg_debug_str_tv);

        ivHotComment1 = (ImageView) itemView.findViewById(R.id.hot_comment_1);
        ivHotComment2 = (ImageView) itemView.findViewById(R.id.hot_comment_2);
        ivHotComment3 = (ImageView) itemView.findViewById(R.id.hot_comment_3);

        // dp values become pixels for the current density and are truncated by the cast; on a
        // density of 3, for example, 90dp gives 270px and 30dp gives 90px.
        maxPubsourceWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, itemView.getResources().getDisplayMetrics());
        avatarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, itemView.getResources().getDisplayMetrics());

        // Leaves mChannel null, so showNews reports impression position 0 until a channel is set.
        setChannel(null);

        // 设置默认的图像
        if (sdvComment != null) {
            sdvComment.setImageResource(R.mipmap.ic_news_comment);
        }
        if (sdvShare != null) {
            sdvShare.setImageResource(R.mipmap.ic_news_share);
        }
    }

    /**
     * 查找itemView层次中是否包含NewsImpView，如果有的话，返回第一个NewsImpView
     */
    private static NewsImpView findNewsImpView(View view) {
        if (view instanceof NewsImpView) {
            return (NewsImpView) view;
        }
        // Depth-first, in child order: the view itself is checked first, and the first match among
        // its descendants wins, so a nested impression view inside an earlier child takes priority
        // over a later sibling.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                NewsImpView newsImpView = findNewsImpView(vg.getChildAt(i));
                if (newsImpView != null) {
                    return newsImpView;
                }
            }
        }
        return null;
    }

    private void showAdvertDesc(final News news, boolean loadImage) {
        if (vAdvert == null) {
            return;
        }
        // A news item with no advert description always hides this block, whatever tags or source
        // it carries.
        News.AdvertDesc advertDesc = news.getAdvertDesc();
        if (advertDesc == null) {
            vAdvert.setVisibility(View.GONE);
            return;
        }
        String pubSource = news.getPubSource();
        // The block is hidden only when all four inputs are empty; tags alone, or a button label
        // alone, are enough to show it, and in that case the description text is simply blank.
        if (CollectionUtils.isEmpty(news.getTags())
                && TextUtils.isEmpty(pubSource)
                && TextUtils.isEmpty(advertDesc.getDesc())
                && TextUtils.isEmpty(advertDesc.getButton())) {
            vAdvert.setVisibility(View.GONE);
            return;
        }

        // 设置tags
        if (llyAdvertTags != null) {
            // The same showTags helper used for the bottom bar, so an empty tag array hides the
            // advert tag row as well.
            showTags(llyAdvertTags, news.getTags());
        }

        // 设置desc
        if (!TextUtils.isEmpty(advertDesc.getDesc())) {
            // Description priority is the advert's own description, then the publisher source,
            // then an empty string; clearing it matters because a recycled row would otherwise
            // keep the previous item's text.
            tvAdvertDesc.setText(advertDesc.getDesc());
        } else if (!TextUtils.isEmpty(pubSource)) {
            tvAdvertDesc.setText(pubSource);
        } else {
            tvAdvertDesc.setText("");
        }

        // 设置Button
        if (!TextUtils.isEmpty(advertDesc.getButton())) {
            btnAdvertLink.setText(advertDesc.getButton());
            btnAdvertLink.setVisibility(View.VISIBLE);
        } else {
            btnAdvertLink.setVisibility(View.GONE);
        }

        vAdvert.setVisibility(View.VISIBLE);
    }

    private void showAuthor(News news, boolean loadImage) {
        if (vsAuthor == null && vAuthor == null) {
            return;
        }

        final User author = news.getAuthor();
        // Computed before the visibility decision because it controls the author dismiss button
        // below even when the author block itself is hidden.
        boolean isMySelf = AdEventHelper.isSameUser(author, AppSettings.getCurrentUser());

        boolean showAuthor = news.isShowAuthor();
        // All four conditions have to hold; an author whose id is 0 or negative is treated like
        // having no author, and the block is hidden.
        if (mShowAuthor && showAuthor && author != null && author.getId() > 0) {
            if (vAuthor == null) {
                // Listeners are attached at inflation because setOnClickListener may have run
                // before these views existed and so skipped them.
                vAuthor = vsAuthor.inflate();
                vAuthorInfo = vAuthor.findViewById(R.id.author_info);
                avatarView = (AvatarView) vAuthor.findViewById(R.id.avatar_view);
                tvNickname = (TextView) vAuthor.findViewById(R.id.tv_nickname);
                tvAuthorInfo = (TextView) vAuthor.findViewById(R.id.tv_author_info);
                vAuthorDismiss = (ImageView) itemView.findViewById(R.id.tv_author_dismiss);

                vAuthorInfo.setOnClickListener(clickListener);
                avatarView.setOnClickListener(clickListener);
                tvNickname.setOnClickListener(clickListener);
                vAuthorDismiss.setOnClickListener(clickListener);
            }

            avatarView.bindUser(author, loadImage);
            tvNickname.setText(author.getNickname());
            StringBuilder sb = new StringBuilder();
            // The separator is added only when relative time text came back; with no time the info
            // line is just the verify tag, and with a time it reads like "2h  •  tag".
            sb.append(CommonUtils.getRelativeTimeText(itemView.getContext(), news.getPubUtc()));
            if (!TextUtils.isEmpty(author.getVerifyTag())) {
                if (sb.length() > 0) {
                    sb.append("  •  ");
                }
                sb.append(author.getVerifyTag());
            }

            tvAuthorInfo.setText(sb.toString());
            vAuthor.setVisibility(View.VISIBLE);
        } else {
            if (vAuthor != null) {
                vAuthor.setVisibility(View.GONE);
            }
        }
        // For the current user's own item the button shows the theme's "more" icon; for anyone
        // else's item it is hidden, and once inflated this runs on every bind whether or not the
        // author block is shown.
        if (vAuthorDismiss != null) {
            if (isMySelf) {
                Context ctx = itemView.getContext();
                // The icon comes from a theme attribute, with the bundled mipmap as the fallback
                // when the theme does not define it; the TypedArray has to be recycled after
                // reading.
                TypedArray a = ctx.obtainStyledAttributes(new int[]{R.attr.btn_moments_more});
                int resId = a.getResourceId(0, R.mipmap.btn_moments_more);
                a.recycle();
                vAuthorDismiss.setImageDrawable(ctx.getResources().getDrawable(resId));
                vAuthorDismiss.setVisibility(View.VISIBLE);
            } else {
                vAuthorDismiss.setVisibility(View.GONE);
            }
        }
    }

    private void showBottomUI(News news) {
        //------- 如果存在广告文案，则底部不显示 -------//
        if (news.getAdvertDesc() != null) {
            if (vBottomView != null) {
                vBottomView.setVisibility(View.GONE);
            }
            return;
        }

        // topVisible collects whether any bottom child ended up visible; the bar's own visibility
        // is decided from it at the end.
        boolean topVisible = false;
        if (llyTags != null) {
            // 设置tags
            showTags(llyTags, news.getTags());
            if (llyTags.getVisibility() == View.VISIBLE) {
                topVisible = true;
            }
        }
        if (socialView != null) {
            // 有广告文案或为链接新闻时不显示互动模块
            boolean isAdvert = news.getAdvertDesc() != null;
            // Link news (link type 1) hides the social block as INVISIBLE rather than GONE, so the
            // space it would take is kept.
            boolean isLinkNews = news.getLinkType() == 1;
            socialView.setVisibility(!isAdvert && !isLinkNews ? View.VISIBLE : View.INVISIBLE);
            if (socialView.getVisibility() == View.VISIBLE) {
                topVisible = true;
            }
        }
        if (tvSource != null) {
            // Label priority: a recent-read marker in the primary color, then the item's FDesc in
            // the dark social color, otherwise hidden; the color is reset in each branch because
            // rows are recycled.
            if (news.getRecentRead() > 0) {
                tvSource.setText(R.string.recent_read);
                tvSource.setTextColor(tvSource.getResources().getColor(R.color.colorPrimary));
                tvSource.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(news.getFDesc())) {
                tvSource.setText(news.getFDesc());
                tvSource.setTextColor(itemView.getResources().getColor(R.color.textcolor_social_dark));
                tvSource.setVisibility(View.VISIBLE);
            } else {
                tvSource.setVisibility(View.GONE);
            }

            // 限制tvSource的宽度
            ViewGroup.LayoutParams lp = tvSource.getLayoutParams();
            if (socialView != null) {
                if (socialView.getVisibility() == View.VISIBLE) {
                    lp.width = maxPubsourceWidth;
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            if (tvSource.getVisibility() == View.VISIBLE) {
                topVisible = true;
            }
        }

        // With a social block the counts are bare formatted numbers; without one, only a formatted
        // comment string is shown, and only when the count exceeds 2, so 3 shows it while 2 hides
        // it.
        if (socialView != null) {
            if (tvShareNum != null) {
                tvShareNum.setText(AdEventHelper.formatNumber(news.getShareNum()));
            }
            if (tvCommentNum != null) {
                tvCommentNum.setText(AdEventHelper.formatNumber(news.getCommentNum()));
            }
            if (tvLikeNum != null) {
                tvLikeNum.setText(AdEventHelper.formatNumber(news.getLikedNum()));
                // Both the icon and the count color are reset on every bind, so a recycled row
                // never keeps the previous item's liked state.
                if (news.isLiked()) {
                    if (sdvLike != null) {
                        sdvLike.setImageResource(R.mipmap.ic_news_liked);
                    }
                    tvLikeNum.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
                } else {
                    if (sdvLike != null) {
                        sdvLike.setImageResource(R.mipmap.ic_news_like);
                    }
                    tvLikeNum.setTextColor(itemView.getResources().getColor(R.color.textcolor_normal));
                }
            }
            if (tvCollectNum != null) {
                if (news.isCollect()) {
                    sdvCollect.setImageResource(R.mipmap.ic_news_collected);
                    tvCollectNum.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
                } else {
                    sdvCollect.setImageResource(R.mipmap.ic_news_collect);
                    tvCollectNum.setTextColor(itemView.getResources().getColor(R.color.textcolor_normal));
                }
            }
        } else if (tvCommentNum != null) {
            Resources res = itemView.getResources();
            tvCommentNum.setText(res.getString(R.string.comment_num_format, AdEventHelper.formatNumber(news.getCommentNum())));
            if (news.getCommentNum() > 2) {
                tvCommentNum.setVisibility(View.VISIBLE);
                topVisible = true;
            } else {
                tvCommentNum.setVisibility(View.GONE);
            }

        }

        if (tvTime != null) {
            // Relative publish time; an empty result hides the label instead of leaving it blank.
            String relativeTimeText = CommonUtils.getRelativeTimeText(itemView.getContext(), news.getPubUtc());
            if (!TextUtils.isEmpty(relativeTimeText)) {
                tvTime.setText(relativeTimeText);
                tvTime.setVisibility(View.VISIBLE);
                topVisible = true;
            } else {
                tvTime.setVisibility(View.GONE);
            }
        }

        if (tvReadNum != null) {
            // The read count is always hidden in this step.
            tvReadNum.setVisibility(View.GONE);
        }

        if (vDismiss != null) {
            // Pinned items keep the dismiss button's space but hide it (INVISIBLE); with
            // showDismiss off it is removed altogether.
            if (showDismiss) {
                vDismiss.setVisibility(news.isPin() ? View.INVISIBLE : View.VISIBLE);
            } else {
                vDismiss.setVisibility(View.GONE);
            }
            if (vDismiss.getVisibility() == View.VISIBLE) {
                topVisible = true;
            }
        }

        if (tvAlgDebugStr != null) {
            if (!TextUtils.isEmpty(news.getAlgDebugStr())) {
                tvAlgDebugStr.setVisibility(View.VISIBLE);
                tvAlgDebugStr.setText(news.getAlgDebugStr());
            } else {
                tvAlgDebugStr.setVisibility(View.GONE);
            }
        }

        // A cumulative ladder of icons: value 2 shows icons 1 and 2, value 0 or below shows none,
        // and anything above 3 looks the same as 3.
        int hot_value = news.getCommentHotValue();
        if (ivHotComment3 != null) {
            ivHotComment3.setVisibility(hot_value >= 3 ? View.VISIBLE : View.GONE);
        }
        if (ivHotComment2 != null) {
            ivHotComment2.setVisibility(hot_value >= 2 ? View.VISIBLE : View.GONE);
        }
        if (ivHotComment1 != null) {
            ivHotComment1.setVisibility(hot_value >= 1 ? View.VISIBLE : View.GONE);
        }

        if (vBottomView != null) {
            vBottomView.setVisibility(topVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void showComment(News news, boolean loadImage) {
        if (vsComment == null) {
            return;
        }
        Comment comment = news.getComment();
        if(comment != null) {
            if(vComment == null) {
                // Inflated only when the first item with a comment arrives; after that the same
                // views are reused, and later items without a comment just hide them.
                vComment = vsComment.inflate();
                sdvCommentAvatar = (SimpleDraweeView) vComment.findViewById(R.id.sdv_comment_avatar);
                tvCommentNickname = (TextView) vComment.findViewById(R.id.tv_comment_nickname);
                tvCommentContent = (FontTextView) vComment.findViewById(R.id.tv_comment_content);
            }
            vComment.setVisibility(View.VISIBLE);

            User user = comment.getUser();
            if(user != null) {
                // The avatar is requested as an avatarWidth square, and loadImage is passed
                // through so the caller controls whether the image is fetched on this bind.
                NewsAdapter.setImageUri(sdvCommentAvatar, user.getAvatar(), loadImage, false, avatarWidth, avatarWidth);
                tvCommentNickname.setText(user.getNickname());
            } else {
                // Clearing the controller removes the previous avatar from a recycled row when
                // this comment has no user.
                sdvCommentAvatar.setController(null);
                tvCommentNickname.setText("");
            }

            tvCommentContent.setText(comment.getContent());
        } else {
            if(vComment != null) {
                vComment.setVisibility(View.GONE);
            }
        }
    }

    private void showNewsBoutique(News news) {
        if(vsBoutique == null) {
            return;
        }

        News.NewsBoutique newsBoutique = news.getBoutique();
        if(newsBoutique != null) {
            if(vBoutique == null) {
                vBoutique = vsBoutique.inflate();
                tvBoutiqueTitle = (TextView)vBoutique.findViewById(R.id.tv_boutique_title);
                tvBoutiqueUnread = (TextView)vBoutique.findViewById(R.id.tv_boutique_unread);

                vBoutique.setOnClickListener(clickListener);
            }

            tvBoutiqueTitle.setText(newsBoutique.getTitle());
            if(newsBoutique.getUnread() > 0) {
                // Counts above 100 show "99+"; for example 150 shows "99+" and 42 shows "42",
                // while 0 hides the label as INVISIBLE so the title layout does not shift.
                String unreadName = newsBoutique.getUnread() > 100 ?
                        "99+" : String.valueOf(newsBoutique.getUnread());
                tvBoutiqueUnread.setText(itemView.getResources().getString(R.string.boutique_unread_format, unreadName));
                tvBoutiqueUnread.setVisibility(View.VISIBLE);
            } else {
                tvBoutiqueUnread.setVisibility(View.INVISIBLE);
            }

            //设置精选的vContent的背景
            Context ctx = itemView.getContext();
            // Boutique rows take their content background from a theme attribute, falling back to
            // a translucent drawable when the theme has none.
            TypedArray a = ctx.obtainStyledAttributes(new int[]{R.attr.bg_boutique_news});
            int resId = a.getResourceId(0, R.drawable.translucent);
            a.recycle();
            vContent.setBackgroundDrawable(ctx.getResources().getDrawable(resId));

            vBoutique.setVisibility(View.VISIBLE);
        } else {
            // The background is restored only if the boutique section was ever inflated, because
            // otherwise this holder never replaced the original background.
            if(vBoutique != null) {
                vBoutique.setVisibility(View.GONE);

                //设置成普通的选中Background
                TypedValue tv = new TypedValue();
                // Resolves the platform selectable-item background from the current theme so
                // normal rows get the standard pressed feedback again.
                itemView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
                vContent.setBackgroundResource(tv.resourceId);
            }
        }
    }

    public static void showTags(LinearLayout llyTags, News.NewsTag[] tags) {
        // A null or empty array hides the row; the old tag views stay in it but are not shown.
        if (CollectionUtils.isEmpty(tags)) {
            llyTags.setVisibility(View.GONE);
        } else {
            // Old tag views are removed first so that rebinding a recycled row does not pile up
            // tags.
            llyTags.removeAllViews();
            llyTags.setVisibility(View.VISIBLE);
            Context ctx = llyTags.getContext();
            for (News.NewsTag tag : tags) {
                String text = tag.getText();
                // Color.parseColor throws IllegalArgumentException on a malformed color string, so
                // a missing or malformed color falls back to the normal text color.
                int textColor = ctx.getResources().getColor(R.color.textcolor_normal);
                if (!TextUtils.isEmpty(tag.getColor())) {
                    try {
                        textColor = Color.parseColor(tag.getColor());
                    } catch (IllegalArgumentException e) {
                        // keep the fallback color
                    }
                }
                TextView tvTag = new TextView(ctx);
                tvTag.setTextSize(10.5f);
                tvTag.setTextColor(textColor);
                tvTag.setText(text);
                float strokeWidth = DpUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 0.5f);
                float radius = DpUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 2);
                // Eight values, an x and a y radius for each of the four corners, all the same
                // 2dp.
                float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};//left-top, right-top, right-bottom, left-bottom
                RoundRectShape shape = new RoundRectShape(outerR, null, null);
                // The border is drawn in the same color as the tag text, so a tag's color string
                // tints both the text and its outline.
                ShapeDrawable bg = new RoundRectBorderDrawable(shape, textColor, strokeWidth);
                int padding = (int) DpUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 3);
                int verticalPadding = (int) DpUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 2);
                // The drawable padding is taken as the text view's padding: 3dp on the sides, none
                // on top and 2dp at the bottom.
                bg.setPadding(padding, 0, padding, verticalPadding);
                tvTag.setBackgroundDrawable(bg);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only tags after the first get the 8dp left margin, since the row was emptied
                // above and the first tag is added with no children present.
                if (llyTags.getChildCount() > 0) {
                    lp.leftMargin = (int) DpUtils.applyDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, 8);
                }

                llyTags.addView(tvTag, lp);
            }
        }
    }

    /**
     * Returns 0 before the first bind, so callers cannot tell "not bound" apart from a real
     * content id of 0.
     */
    public long getContentId() {
        if (mNews != null) {
            return mNews.getContentId();
        } else {
            return 0;
        }
    }

    /**
     * Redraws only counters and the like and collect state; bottom-bar visibility and topVisible
     * are not recomputed here.
     */
    public void refreshSocialUI(News news)
    {
        if (socialView != null) {
            if (tvShareNum != null) {
                tvShareNum.setText(AdEventHelper.formatNumber(news.getShareNum()));
            }
            if (tvCommentNum != null) {
                tvCommentNum.setText(AdEventHelper.formatNumber(news.getCommentNum()));
            }
            if (tvLikeNum != null) {
                tvLikeNum.setText(AdEventHelper.formatNumber(news.getLikedNum()));
                if (news.isLiked()) {
                    sdvLike.setImageResource(R.mipmap.ic_news_liked);
                    // Liked and collected counts use the main color in this refresh path.
                    tvLikeNum.setTextColor(itemView.getResources().getColor(R.color.main_color));
                } else {
                    sdvLike.setImageResource(R.mipmap.ic_news_like);
                    tvLikeNum.setTextColor(itemView.getResources().getColor(R.color.textcolor_normal));
                }
            }
            if (tvCollectNum != null) {
                if (news.isCollect()) {
                    sdvCollect.setImageResource(R.mipmap.ic_news_collected);
                    tvCollectNum.setTextColor(itemView.getResources().getColor(R.color.main_color));
                } else {
                    sdvCollect.setImageResource(R.mipmap.ic_news_collect);
                    tvCollectNum.setTextColor(itemView.getResources().getColor(R.color.textcolor_normal));
                }
            }
        } else if (tvCommentNum != null) {
            Resources res = itemView.getResources();
            tvCommentNum.setText(res.getString(R.string.comment_num_format,
                    AdEventHelper.formatNumber(news.getCommentNum())));
            // In layouts without a social block, the comment string here is shown for any positive
            // count, so 1 is shown.
            if (news.getCommentNum() > 0) {
                tvCommentNum.setVisibility(View.VISIBLE);
            } else {
                tvCommentNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The channel's integer id becomes the impression position at the next showNews; a null
     * channel gives position 0.
     */
    public void setChannel(Channel channel) {
        this.mChannel = channel;
    }

    public void setFollowSource(PageSource followSource) {
        this.mFollowSource = followSource;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        // Stored so that stubs inflated later (boutique, author) can attach it; only views that
        // already exist are wired here, so this can be called before or after showNews.
        this.clickListener = clickListener;
        if (vContent != null) {
            vContent.setOnClickListener(clickListener);
        }
        if (vBoutique != null) {
            vBoutique.setOnClickListener(clickListener);
        }

        if (vAuthor != null) {
            vAuthorInfo.setOnClickListener(clickListener);
            avatarView.setOnClickListener(clickListener);
            tvNickname.setOnClickListener(clickListener);
            vAuthorDismiss.setOnClickListener(clickListener);
        }

        if (vAdvert != null) {
            btnAdvertLink.setOnClickListener(clickListener);
        }

        if (vDismiss != null) {
            vDismiss.setOnClickListener(clickListener);
        }
        if (sdvShare != null) {
            sdvShare.setOnClickListener(clickListener);
        }
        if (tvShareNum != null) {
            tvShareNum.setOnClickListener(clickListener);
        }
        if (sdvComment != null) {
            sdvComment.setOnClickListener(clickListener);
        }
        if (tvCommentNum != null) {
            tvCommentNum.setOnClickListener(clickListener);
        }
        if (sdvLike != null) {
            sdvLike.setOnClickListener(clickListener);
        }
        if (tvLikeNum != null) {
            tvLikeNum.setOnClickListener(clickListener);
        }
        if (sdvCollect != null) {
            sdvCollect.setOnClickListener(clickListener);
        }
        if (tvCollectNum != null) {
            tvCollectNum.setOnClickListener(clickListener);
        }
    }

    public void setReadSource(StatisticsAPI.ReadSource readSource) {
        this.mReadSource = readSource;
    }

    public void setShowAuthor(boolean showAuthor) {
        mShowAuthor = showAuthor;
    }

    /**
     * Order matters: the section steps may inflate stubs, so the news_id tags are set only after
     * them so that newly inflated views get tagged on this same bind.
     */
    public void showNews(News news, boolean loadImage) {
        mNews = news;

        if (mNewsImpView != null) {
            // The impression view receives the channel position, the read source and the news on
            // every bind, so the setters for those should be called before showNews.
            int position = mChannel != null ? mChannel.getIntCid() : 0;
            mNewsImpView.position = position;
            mNewsImpView.readSource = mReadSource;
            mNewsImpView.setNews(mNews);
        }

        showNewsBoutique(news);

        showAuthor(news, loadImage);

        showComment(news, loadImage);

        showAdvertDesc(news, loadImage);

        showBottomUI(news);

        if (vContent != null) {
            // Every clickable view carries the content id under R.id.news_id, so the one shared
            // listener can tell which news item was clicked.
            vContent.setTag(R.id.news_id, news.getContentId());
        }
        if (vBoutique != null) {
            vBoutique.setTag(R.id.news_id, news.getContentId());
        }

        // Tags are set only once the author section has been inflated; a row that has never shown
        // an author has no author views to tag.
        if (vAuthor != null) {
            vAuthorInfo.setTag(R.id.news_id, news.getContentId());
            avatarView.setTag(R.id.news_id, news.getContentId());
            tvNickname.setTag(R.id.news_id, news.getContentId());
            vAuthorDismiss.setTag(R.id.news_id, news.getContentId());
        }

        if (vAdvert != null) {
            btnAdvertLink.setTag(R.id.news_id, news.getContentId());
        }

        if (vDismiss != null) {
            vDismiss.setTag(R.id.news_id, news.getContentId());
        }
        if (sdvShare != null) {
            sdvShare.setTag(R.id.news_id, news.getContentId());
        }
        if (tvShareNum != null) {
            tvShareNum.setTag(R.id.news_id, news.getContentId());
        }
        if (sdvComment != null) {
            sdvComment.setTag(R.id.news_id, news.getContentId());
        }
        if (tvCommentNum != null) {
            tvCommentNum.setTag(R.id.news_id, news.getContentId());
        }
        if (sdvLike != null) {
            sdvLike.setTag(R.id.news_id, news.getContentId());
        }
        if (tvLikeNum != null) {
            tvLikeNum.setTag(R.id.news_id, news.getContentId());
        }
        if (sdvCollect != null) {
            sdvCollect.setTag(R.id.news_id, news.getContentId());
        }
        if (tvCollectNum != null) {
            tvCollectNum.setTag(R.id.news_id, news.getContentId());
        }
    }

}
