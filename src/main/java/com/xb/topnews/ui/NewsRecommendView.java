/*
 * Renders a header and a vertical list of recommended news, mixing plain items with advert items.
 * bindNewses rebuilds the list: each news goes through createNewsView, which hands adverts to
 * createAdView and otherwise inflates an image or text item. Only items that produce a view are
 * added and recorded in showingNewses. Alliance loaders that got a native view are kept in adViews
 * by unique id and structured ad holders in adHolders, and release frees the loaders and any
 * holders tagged on the children. Plain items report taps to the action listener through one
 * shared click listener that reads the news from the view's tag.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.ad.AdRecommendViewHolder;
import com.xb.topnews.adapter.ad.BaseAdViewHolder;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.articleimp.NewsImpView;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adview.AdViewHolder;
import app.adcache.AdRequest2;
import ad.mediation.AdHelper;
import ad.mediation.SspNativeAd;
import config.FeatureFlags;
import app.media.Dispatcher;
import router.UrlRouter;
import utils.ArrayUtils;

public class NewsRecommendView extends LinearLayout {
    public View header;
    public LinearLayout recommendContainer;

    /**
     * News actually shown, in display order, after items without a view were dropped; it is set
     * only by bindNewses.
     */
    public News[] showingNewses;
    /**
     * Title scale applied to image items when they are created and to existing titles by
     * setFontScale.
     */
    public float fontScale = 1f;
    /**
     * Alliance loaders keyed by news unique id; a second item with the same id replaces the
     * earlier entry.
     */
    public Map<String, SspNativeAd> adViews = new HashMap<>();
    public List<BaseAdViewHolder> adHolders = new ArrayList<>();

    public interface RecommendActionListener {
        void onItemClick(News news);
    }

    public RecommendActionListener actionListener;

    /**
     * Shared by every plain item. The news comes from the view tag set in bindNewses, so an
     * untagged view or a null listener turns the tap into a no-op.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            News news = (News) v.getTag();
            if (news != null && actionListener != null) {
                actionListener.onItemClick(news);
            }
        }
    };

    /**
     * resId is the layout to inflate; initViews looks up recommend_header and recommend_container
     * in it.
     */
    public NewsRecommendView(Context context, int resId) {
        super(context);
        initViews(resId);
    }

    public News[] getShowingNewses() {
        return showingNewses;
    }

    /**
     * Skips the work when the scale is unchanged. Otherwise it walks the current children and
     * rescales titles that are FontTextViews, leaving other rows untouched.
     */
    public void setFontScale(float scale) {
        if (fontScale != scale) {
            fontScale = scale;
            for (int i = 0; i < recommendContainer.getChildCount(); i++) {
                View view = recommendContainer.getChildAt(i);
                TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
                if (titleTv != null && titleTv instanceof FontTextView) {
                    ((FontTextView) titleTv).setFontScale(fontScale);
                }
            }
        }
    }

    public void setOnActionListener(RecommendActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns null for unsupported cases, and bindNewses then drops the item. SSP adverts render
     * only in the RECOMMEND_IMG_S_ONE style. For alliance adverts with no filled ad, the method
     * retries with the spare structured ad; if that is null too, the recursive call gets null,
     * matches neither type check and returns null.
     */
    public final View createAdView(final News news, AdvertData advertData) {
        if (advertData instanceof SspAdvert) {
            AdObjectStyle style = AdObjectStyle.fromStyleId(advertData.getStyleId());
            if (AdObjectStyle.RECOMMEND_IMG_S_ONE == style) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_recommend_ad_img_s_1, null, false);
                AdRecommendViewHolder holder = new AdRecommendViewHolder(itemView);
                holder.showNews(news, true);
                adHolders.add(holder);
                return itemView;
            }
        } else if (advertData instanceof AllianceAdvert) {
            SspNativeAd allianceAdLoader = AdHelper.fillAllianceAd(news, true);
            if (allianceAdLoader == null) {
                return createAdView(news, AdHelper.fillStructSpareAd(news, true));
            }
            AdRequest2 ad = allianceAdLoader.ad;
            View adView = app.ads.AdHelper.getNativeAdViewManager().createAdView(recommendContainer, ad, 2);
            // The loader is recorded only once a view exists, so a loader whose view could not be
            // built is not kept in adViews.
            if (adView != null) {
                adViews.put(news.getUniqueId(), allianceAdLoader);
                app.ads.AdHelper.getNativeAdViewManager().bindAdView(adView, ad);
                return adView;
            }
        }

        return null;
    }

    /**
     * Any news with an advert is passed to createAdView. Other news use the image layout when the
     * image list is non-empty and the text layout otherwise.
     */
    public final View createNewsView(News news) {
        if (news.getAdvert() != null) {
            return createAdView(news, news.getAdvert());
        }
        String[] imageUrls = news.getImgList();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (!ArrayUtils.isEmpty(imageUrls)) {
            View itemView = inflater.inflate(R.layout.listitem_recommend_img, null, false);
            FontTextView titleTv = (FontTextView) itemView.findViewById(R.id.tv_title);
            TextView readNumTv = (TextView) itemView.findViewById(R.id.tv_read_num);
            SimpleDraweeView imageSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            TextView durationTv = (TextView) itemView.findViewById(R.id.tv_duration);

            LinearLayout tags = itemView.findViewById(R.id.tags);
            View advertDesc = itemView.findViewById(R.id.advert_desc);
            Button btnLink = (Button) advertDesc.findViewById(R.id.btn_link);
            TextView tvDebugInfo = itemView.findViewById(R.id.alg_debug_str_tv);

            int imageWidth = NewsAdapter.imageWidth(getResources());
            ViewGroup.LayoutParams params = imageSdv.getLayoutParams();
            params.width = imageWidth;
            // Height keeps a 1.423 width-to-height ratio; a 300 px width gives 300 / 1.423 =
            // 210.8, which truncates to 210 px.
            params.height = (int) (imageWidth / 1.423F);

            // Made non-clickable so the link button does not consume taps, which lets them reach
            // the item view.
            btnLink.setClickable(false);
            titleTv.setFontScale(fontScale);
            // The translated title is used only when auto-translate is enabled and a translation
            // exists; otherwise the original title is shown.
            if (Dispatcher.getBooleanPreference("key.auto_translate", false) && !TextUtils.isEmpty(news.getTranslateTitle()))
                titleTv.setText(news.getTranslateTitle());
            else
                titleTv.setText(news.getTitle());
            // Only the first image of the list is shown.
            imageSdv.setImageURI(imageUrls[0]);

            String readNumStr = UrlRouter.formatReadNum(getContext(), news.getReadNum());
            if (!TextUtils.isEmpty(readNumStr)) {
                readNumTv.setText(readNumStr);
                readNumTv.setVisibility(VISIBLE);
            } else {
                readNumTv.setVisibility(GONE);
            }

            // A missing video description counts as zero, so the duration label is hidden for
            // items without one.
            long duration = news.getVideoDesc() != null ? news.getVideoDesc().getDuration() : 0;
            if (duration > 0) {
                durationTv.setText(NewsAdapter.getDuration(duration));
                durationTv.setVisibility(VISIBLE);
            } else {
                durationTv.setVisibility(GONE);
            }

            BaseNewsViewHolder.showTags(tags, news.getTags());
            NewsAdapter.showAdvertDesc(advertDesc, news.getAdvertDesc());
            if (!TextUtils.isEmpty(news.getAlgDebugStr())) {
                tvDebugInfo.setVisibility(VISIBLE);
                tvDebugInfo.setText(news.getAlgDebugStr());
            } else {
                tvDebugInfo.setVisibility(GONE);
            }
            // When the inflated root is an impression view, it is given the news and marked with
            // the recommend read source.
            if (itemView instanceof NewsImpView) {
                NewsImpView newsImpView = (NewsImpView) itemView;
                newsImpView.setReadSource(0, StatisticsAPI.ReadSource.RECOMMEND);
                newsImpView.setNews(news);
            }
            return itemView;

        } else {
            View itemView = inflater.inflate(R.layout.listitem_recommend_text, null, false);
            TextView titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            View readNumTagsContainer = itemView.findViewById(R.id.readnum_tags_container);
            TextView readNumTv = (TextView) itemView.findViewById(R.id.tv_read_num);
            LinearLayout tags = itemView.findViewById(R.id.tags);
            View advertDesc = itemView.findViewById(R.id.advert_desc);
            Button btnLink = (Button) advertDesc.findViewById(R.id.btn_link);
            TextView tvDebugInfo = itemView.findViewById(R.id.alg_debug_str_tv);
            btnLink.setClickable(false);
            titleTv.setText(news.getTitle());
            String readNumStr = UrlRouter.formatReadNum(getContext(), news.getReadNum());
            if (!TextUtils.isEmpty(readNumStr)) {
                readNumTv.setText(readNumStr);
                readNumTv.setVisibility(VISIBLE);
            } else {
                readNumTv.setVisibility(GONE);
            }
            BaseNewsViewHolder.showTags(tags, news.getTags());
            NewsAdapter.showAdvertDesc(advertDesc, news.getAdvertDesc());

            // Runs after showTags, which sets the tags visibility read here; the row is hidden
            // only when both the read count and the tags are hidden.
            if (readNumTv.getVisibility() == GONE && tags.getVisibility() == GONE) {
                readNumTagsContainer.setVisibility(GONE);
            } else {
                readNumTagsContainer.setVisibility(VISIBLE);
            }

            if (!TextUtils.isEmpty(news.getAlgDebugStr())) {
                tvDebugInfo.setVisibility(VISIBLE);
                tvDebugInfo.setText(news.getAlgDebugStr());
            } else {
                tvDebugInfo.setVisibility(GONE);
            }

            if (itemView instanceof NewsImpView) {
                NewsImpView newsImpView = (NewsImpView) itemView;
                newsImpView.setReadSource(0, StatisticsAPI.ReadSource.RECOMMEND);
                newsImpView.setNews(news);
            }
            return itemView;
        }
    }

    /**
     * Frees each stored loader, then any ad view holder tagged on a child, and only then empties
     * the map.
     */
    public void release() {
        for (Map.Entry<String, SspNativeAd> entry : adViews.entrySet()) {
            entry.getValue().release();
        }
        for (int i = 0; i < recommendContainer.getChildCount(); i++) {
            Object tag = recommendContainer.getChildAt(i).getTag(R.id.nativead_view_tag);
            if (tag instanceof AdViewHolder) {
                ((AdViewHolder) tag).release();
            }
        }
        adViews.clear();
    }

    /**
     * Called from bindNewses only when at least one item is shown, after showingNewses is set.
     * Null entries and non-SSP items are skipped, as are creatives with an empty id or version 0.
     */
    public final void reportLandingPageVersions() {
        Map<String, Long> versions = new HashMap<>();
        for (News news : showingNewses) {
            if (news == null)
                continue;
            AdvertData advertData = news.getAdvert();
            if (!(advertData instanceof SspAdvert))
                continue;
            SspAdvert sspAdvert = (SspAdvert) advertData;
            long version = sspAdvert.getLandingPageVersion();
            String creativeId = sspAdvert.getCrid();
            // keep the highest landing page version per creative id
            if (!TextUtils.isEmpty(creativeId) && version != 0) {
                // For crid c with versions 3, 5 and then 2, the map holds 3, then 5, and keeps 5.
                if (!versions.containsKey(creativeId) || versions.get(creativeId) <= version) {
                    versions.put(creativeId, version);
                }
            }
        }
        FeatureFlags.recordLandingVersions(versions);
    }

    public final void initViews(int resId) {
        inflate(getContext(), resId, this);
        header = findViewById(R.id.recommend_header);
        recommendContainer = (LinearLayout) findViewById(R.id.recommend_container);
    }

    /**
     * Clears the old children and the ad bookkeeping, then builds one view per news. Ad items get
     * no item click listener, so onItemClick fires only for plain news.
     */
    public void bindNewses(News[] newses) {
        while (recommendContainer.getChildCount() > 0) {
            recommendContainer.removeViewAt(0);
        }
        adViews.clear();
        adHolders.clear();
        List<News> list = new ArrayList<>();
        for (News news : newses) {
            View newsView = createNewsView(news);
            if (newsView != null) {
                newsView.setTag(news);
                if (news.getAdvert() == null) {
                    newsView.setOnClickListener(itemClickListener);
                }
                recommendContainer.addView(newsView);
                list.add(news);
            }
        }
        // Can be shorter than the input: five news with one unsupported advert leave four here. An
        // empty result hides both the header and the list.
        showingNewses = list.toArray(new News[list.size()]);
        if (showingNewses.length > 0) {
            header.setVisibility(VISIBLE);
            recommendContainer.setVisibility(VISIBLE);
            reportLandingPageVersions();
        } else {
            header.setVisibility(GONE);
            recommendContainer.setVisibility(GONE);
        }
    }
}
