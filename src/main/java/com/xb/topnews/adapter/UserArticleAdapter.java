/*
 * Adapts a list of news items for a user's article list in a RecyclerView, reusing NewsAdapter for
 * most rows. getItemViewType folds the base view types 1, 2 and 3 into type 0 unless the item is
 * an advert. onCreateViewHolder inflates a single-thumbnail layout with UserArticleViewHolder for
 * type 0 and leaves every other type to the base class. onBindViewHolder binds advert holders
 * itself with the stored read source and returns early. Other rows get the base binding, then
 * their source label is hidden and article holders are filled by showNews.
 */
package com.xb.topnews.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.adapter.news.AdvertViewHolder;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;
import ad.mediation.SspNativeAd;
import app.advert.stat.AdvertReadSource;
import app.config.PicMode;
import news.textspan.SpanHelper;
import config.FeatureFlags;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserArticleAdapter extends NewsAdapter<News> {

    /**
     * Handed to each AdvertViewHolder in onBindViewHolder; set once in the constructor and never
     * changed afterwards.
     */
    private AdvertReadSource readSource;

    /**
     * Row for an article with one side thumbnail, a two-line title, read count, publish time, a
     * duration or picture-count badge, and a lock icon for items whose fee is 1.
     */
    public static class UserArticleViewHolder extends BaseNewsViewHolder {
        public FontTextView tvTitle;
        SimpleDraweeView sdvSPic;
        TextView tvDuration;
        private TextView tvArticleReadNum, tvArticleTime;
        TextView tvPicNum;
        ImageView ivLock;
        int hardCodeWidth;
        /**
         * Thumbnail size in pixels, fixed at construction; showNews compares the current layout
         * width against imageWidth to restore this size after a recycled row was collapsed to
         * zero.
         */
        int imageWidth;
        int imageHeight;
        View vNewsBottom;
        float spacingadd;

        public UserArticleViewHolder(View itemView) {
            super(itemView);
            LinearLayout layout = itemView.findViewById(R.id.title_container);
            sdvSPic = itemView.findViewById(R.id.sdv_s_pic);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvPicNum = itemView.findViewById(R.id.tv_pic_num);
            ivLock = itemView.findViewById(R.id.iv_lock);
            tvTitle = itemView.findViewById(R.id.tv_title);
            vNewsBottom = itemView.findViewById(R.id.news_bottom);
            // The custom title typeface is applied unless the feature flag asks for the system
            // font.
            if (!FeatureFlags.useSystemTypeface) {
                tvTitle.setTypeface(titleTypeFace);
            }
            tvArticleReadNum = itemView.findViewById(R.id.tv_article_read_num);
            tvArticleTime = itemView.findViewById(R.id.tv_article_time);

            Resources resources = itemView.getResources();
            imageWidth = NewsAdapter.imageWidth(resources);
            // Height keeps a 1.423 aspect ratio: an image width of 300 px gives (int)(300 /
            // 1.423f) = 210 px.
            imageHeight = (int) (imageWidth / 1.423f);
            ViewGroup.LayoutParams lp = sdvSPic.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            // The title container is never shorter than the thumbnail, so the row does not shrink
            // below the image height.
            layout.setMinimumHeight(lp.height);
            hardCodeWidth = (int) ((resources.getDisplayMetrics().widthPixels) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics()) - imageWidth);
            spacingadd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.getDisplayMetrics());
        }

        public void setFontScale(float fontScale) {
            tvTitle.setFontScale(fontScale);
        }

        @Override
        public void showNews(News news, boolean showImg) {
            // Base binding runs first; the views set below are assigned afterwards, so their
            // values here are the ones that remain.
            super.showNews(news, showImg);
            tvTitle.setText(news.getTitle());
            // Spans from the news are applied after the plain title is set, because they decorate
            // that text.
            SpanHelper.applySpans(tvTitle, news.getContentSpan());
            NewsAdapter.setTitleMaxLines(tvTitle, 2);
            NewsAdapter.setTitleViewRead(tvTitle, news.isRead());
            Resources res = itemView.getResources();
            String[] imgList = news.getImgList();
            // Falls back to the cover thumbnails of the pics array, one per pic in the same order,
            // when the helper check holds for the image list but not for the pics.
            if (com.facebook.imageutils.ArrayHelpers.֏(news.getImgList()) && !com.facebook.imageutils.ArrayHelpers.֏(news.getPics())) {
                imgList = new String[news.getPics().length];
                for (int i = 0; i < imgList.length; i++) {
                    imgList[i] = news.getPics()[i].getCoverThumb();
                }
            }
            // There are three layouts. With an image, the thumbnail shows at full size. A fee item
            // without an image keeps the thumbnail's space but hides it (INVISIBLE). Any other
            // item collapses the thumbnail to 0x0 with no margin, so the title takes the row.
            if (!com.facebook.imageutils.ArrayHelpers.֏(imgList)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdvSPic.getLayoutParams();
                // Layout params are rewritten only when the width differs, which avoids a new
                // layout request on every bind of an unchanged row.
                if (lp.width != imageWidth) {
                    lp.width = imageWidth;
                    lp.height = imageHeight;
                    // 5dp is converted to pixels for the current density, for example 15 px at
                    // density 3.0.
                    lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
                    sdvSPic.setLayoutParams(lp);
                }
                sdvSPic.setVisibility(View.VISIBLE);
                // Only the first image is loaded, at the thumbnail's pixel size; showImg is passed
                // through from the adapter's fast-scroll and picture-mode check.
                NewsAdapter.setImageUri(sdvSPic, imgList[0], showImg, false, lp.width, lp.height);
                if (news.isAlbum()) {
                    News.NewsPic[] pics = news.getPics();
                    int picNum = pics == null ? 0 : pics.length;
                    // The count badge appears only for albums with more than one pic; a null pics
                    // array counts as zero.
                    if (picNum > 1) {
                        tvPicNum.setText(itemView.getResources().getString(R.string.pic_num_format, news.getPics().length));
                        tvPicNum.setVisibility(View.VISIBLE);
                    } else {
                        tvPicNum.setVisibility(View.GONE);
                    }
                } else {
                    tvPicNum.setVisibility(View.GONE);
                }
            } else {
                if (news.getFee() == 1) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdvSPic.getLayoutParams();
                    if (lp.width != imageWidth) {
                        lp.width = imageWidth;
                        lp.height = imageHeight;
                        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
                        sdvSPic.setLayoutParams(lp);
                    }
                    sdvSPic.setVisibility(View.INVISIBLE);
                    tvPicNum.setVisibility(View.GONE);
                } else {
                    sdvSPic.setVisibility(View.VISIBLE);
                    tvPicNum.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdvSPic.getLayoutParams();
                    if (lp.width != 0) {
                        lp.width = 0;
                        lp.height = 0;
                        lp.rightMargin = 0;
                        sdvSPic.setLayoutParams(lp);
                    }
                }
            }
            // The duration label is visible only for videos with a positive duration. A video
            // without one gets GONE, and any non-video item gets INVISIBLE, so the label keeps its
            // space.
            if (news.isVideo()) {
                News.VideoDesc videoDesc = news.getVideoDesc();
                if (videoDesc != null && videoDesc.getDuration() > 0) {
                    tvDuration.setText(NewsAdapter.getDuration(videoDesc.getDuration()));
                    tvDuration.setVisibility(View.VISIBLE);
                } else {
                    tvDuration.setVisibility(View.GONE);
                }
            } else if (news.isGif()) {
                tvDuration.setVisibility(View.INVISIBLE);
            } else {
                tvDuration.setVisibility(View.INVISIBLE);
            }
            tvArticleReadNum.setText(itemView.getResources().getString(R.string.read_num_format, AdEventHelper.formatCount(news.getReadNum())));
            // pubUtc is in seconds; the year is only shown when it differs from the current one
            Date pubDate = new Date(news.getPubUtc() * 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(pubDate);
            // Both formats put the day before the month; the year comparison uses
            // Calendar.getInstance, so it follows the device's default time zone.
            SimpleDateFormat dateFormat = calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                    ? new SimpleDateFormat("dd-MM HH:mm", Locale.getDefault())
                    : new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            tvArticleTime.setText(dateFormat.format(pubDate));


            // For free items the lock is INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            if (news.getFee() == 1) {
                ivLock.setVisibility(View.VISIBLE);
            } else {
                ivLock.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The base constructor receives null for its first two arguments, plus the news list and
     * advert map; only the read source is kept here.
     */
    public UserArticleAdapter(List<News> newses, Map<String, SspNativeAd> adverts, AdvertReadSource readSource) {
        super(null, null, newses, adverts);
        this.readSource = readSource;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // newsDataPos maps an adapter position to an index in mNewses; a result outside the list
        // skips the advert check and falls through to the remapping.
        int dataPos = newsDataPos(position);
        if (dataPos >= 0 && dataPos < mNewses.size() && mNewses.get(dataPos).isAdvert()) {
            return viewType;
        }
        // For example, a non-advert item that the base gives type 2 becomes 0, while an advert
        // with type 2 stays 2.
        if (viewType == 1 || viewType == 2 || viewType == 3) {
            return 0;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Advert holders are bound here and return without the base bind; if the position maps
        // outside mNewses, binding falls through to the base class instead.
        if (holder instanceof AdvertViewHolder) {
            // Images load unless the list is fast-scrolling or the picture mode is NO_PIC.
            boolean loadImage = !(mFastScroll || mPicMode == PicMode.NO_PIC);
            int newsDataPos = newsDataPos(position);
            if (newsDataPos >= 0 && newsDataPos < mNewses.size()) {
                News news = mNewses.get(newsDataPos);
                AdvertViewHolder advertViewHolder = (AdvertViewHolder) holder;
                advertViewHolder.setFontScale(fontScale);
                advertViewHolder.showNews(null, news, readSource, loadImage);
                return;
            }
        }
        super.onBindViewHolder(holder, position);
        // Items of view type -2 get only the base binding.
        if (holder.getItemViewType() != -2) {
            if (holder instanceof BaseNewsViewHolder) {
                // The source label is hidden on every news holder bound here, after the base bind
                // has run.
                View tvSource = ((BaseNewsViewHolder) holder).tvSource;
                if (tvSource != null) {
                    tvSource.setVisibility(View.GONE);
                }
            }
            boolean loadImage = !(mFastScroll || mPicMode == PicMode.NO_PIC);
            int newsDataPos = newsDataPos(position);
            if (newsDataPos >= 0 && newsDataPos < mNewses.size()) {
                News news = mNewses.get(newsDataPos);
                if (holder instanceof UserArticleViewHolder) {
                    UserArticleViewHolder articleView = (UserArticleViewHolder) holder;
                    articleView.setFontScale(fontScale);
                    articleView.showNews(news, loadImage);
                    // Advert items shown in an article holder hide the read count and time but
                    // keep their space.
                    if (news.isAdvert()) {
                        ((UserArticleViewHolder) holder).tvArticleReadNum.setVisibility(View.INVISIBLE);
                        ((UserArticleViewHolder) holder).tvArticleTime.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0, which also covers the remapped types 1 to 3, uses this class's holder and click
        // listener; all other types are created by the base class.
        if (viewType == 0) {
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_user_news_img_s_1, parent, false);
            UserArticleViewHolder holder = new UserArticleViewHolder(v);
            holder.setOnClickListener(mClickListener);
            viewHolder = holder;
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        // Runs for holders from both branches, including those the base class created.
        if (viewHolder instanceof BaseNewsViewHolder) {
            ((BaseNewsViewHolder) viewHolder).setShowAuthor(false); //添加个人主页文章列表中，不显示文章作者
            ((BaseNewsViewHolder) viewHolder).showDismiss = false;
        }
        return viewHolder;
    }
}
