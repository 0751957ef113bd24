/*
 * Shows the like and forward counters under a news detail and fills an advert slot beneath them.
 * bindNews stores the news and draws both counters. The like row flips the news's liked state
 * locally and notifies the listener, while the forward row only passes the tap on. showAdvert
 * picks a renderer by advert type: structured SSP styles inflate a matching ad item, and alliance
 * adverts go through loadAllianceAd, which either renders an already filled mediation ad or starts
 * a loader whose callbacks render the ad and report stats. destroy releases the loader and the ad
 * holders and sets released, after which showAdvert does nothing.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.ad.baseplugin.bean.KeysUtils;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.adapter.ad.AdGifViewHolder;
import com.xb.topnews.adapter.ad.AdImgBViewHolder;
import com.xb.topnews.adapter.ad.AdImgSOneViewHolder;
import com.xb.topnews.adapter.ad.AdImgSThreeViewHolder;
import com.xb.topnews.adapter.ad.AdVideoViewHolder;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdLoadStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;

import ad.mediation.AdHelper;
import ad.mediation.NativeAdListener;
import ad.mediation.SspNativeAd;
import adview.AdViewHolder;
import app.adcache.AdRequest2;
import adloader.AdLoaderFactory;
import analytics.events.StatEvent;
import stats.StatsReporter;

public class NewsBottomView extends LinearLayout {
    public TextView likeNumTv;
    public TextView forwardNumTv;
    public LinearLayout likeNumLin;
    public LinearLayout forwardNumLin;

    /**
     * Holds at most one rendered advert, because every render path calls removeAllViews before
     * adding its view.
     */
    public FrameLayout advertContainer;
    /**
     * Receives like and forward actions; it may be null, and each call site checks for that before
     * calling it.
     */
    public BottomActionListener actionListener;

    /**
     * Set by bindNews and read by the like handlers; the like click handler ignores taps while it
     * is still null.
     */
    public News news;
    /**
     * Set by destroy; showAdvert returns early once it is true, so an error callback that reaches
     * showAdvert after teardown adds nothing to the container.
     */
    public boolean released;
    public long createdAt;

    public SspNativeAd adView;

    /**
     * Inflates the layout at once, so every view field is set by the time the constructor returns.
     */
    public NewsBottomView(Context context, long createdAt) {
        super(context);
        this.createdAt = createdAt;
        initViews();
    }

    public void setOnActionListener(BottomActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Destroys any pending loader first so that no callback arrives after teardown. The ad view
     * holders of its child views are then released.
     */
    public void destroy() {
        if (adView != null) {
            adView.release();
            adView = null;
        }
        // A child may carry an ad view holder under the nativead_view_tag key; each one found is
        // released along with the loader above.
        for (int i = 0; i < advertContainer.getChildCount(); i++) {
            Object tag = advertContainer.getChildAt(i).getTag(R.id.nativead_view_tag);
            if (tag instanceof AdViewHolder) {
                ((AdViewHolder) tag).release();
            }
        }
        released = true;
    }

    /**
     * Builds a native view for the mediation request and binds it before touching the container,
     * so when no view can be created the advert already shown stays in place.
     */
    public final void renderAllianceAd(final News news, final AllianceAdvert advert, SspNativeAd adView) {
        AdRequest2 ad = adView.ad;
        final View adView2 = app.ads.AdHelper.getNativeAdViewManager().createAdView(advertContainer, ad, 1);
        if (adView2 == null) {
            return;
        }
        app.ads.AdHelper.getNativeAdViewManager().bindAdView(adView2, ad);
        advertContainer.removeAllViews();
        advertContainer.addView(adView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates the bottom bar into this layout and wires both rows; the ad container is made
     * visible up front even though it starts empty.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_detail_header_bottomview, this);
        advertContainer = (FrameLayout) findViewById(R.id.advert_container);
        advertContainer.setVisibility(VISIBLE);

        likeNumLin = (LinearLayout) findViewById(R.id.like_num_lin);
        forwardNumLin = (LinearLayout) findViewById(R.id.forward_num_lin);
        likeNumTv = (TextView) findViewById(R.id.like_num_tv);
        forwardNumTv = (TextView) findViewById(R.id.forward_num_tv);

        likeNumLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news == null) {
                    return;
                }
                // Toggles locally and moves the count by one in the same direction: liked with 4
                // likes becomes unliked with 3, and tapping again restores liked with 4.
                news.setLiked(!news.isLiked());
                if (news.isLiked()) {
                    news.setLikedNum(news.getLikedNum() + 1);
                } else {
                    news.setLikedNum(news.getLikedNum() - 1);
                }
                // The redraw runs before the listener, so the icon and number are already updated
                // when onLikeChanged is called.
                refreshLikeView();
                if (actionListener != null) {
                    actionListener.onLikeChanged(news.isLiked());
                }
            }
        });

        forwardNumLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onForwardClick();
                }
            }
        });
    }

    /**
     * Takes one of two paths. When the alliance source is the native mediation source and a filled
     * ad is already available, it is rendered at once and nothing is stored. Otherwise a new
     * loader is created from the news and loaded asynchronously, and its results arrive through
     * the listener below. A null loader leaves the slot empty.
     */
    public final void loadAllianceAd(final News news) {
        if (news.getAdvert() instanceof AllianceAdvert) {
            AllianceAdvert.Alliance alliance = ((AllianceAdvert) news.getAdvert()).getAlliance();
            if (alliance != null && KeysUtils.NATIVE_MEDIATION_SOURCE.equals(alliance.getSource())) {
                SspNativeAd adView = AdHelper.fillAllianceAd(news, true);
                if (adView != null) {
                    renderAllianceAd(news, (AllianceAdvert) news.getAdvert(), adView);
                    return;
                }
            }
        }
        SspNativeAd allianceAdLoader = AdLoaderFactory.createLoader(news);
        if (allianceAdLoader == null) {
            return;
        }
        // Stored before loading, so destroy can release a loader whose request is still in flight.
        this.adView = allianceAdLoader;
        final AdvertData advert = news.getAdvert();
        // Start time for the load-time figure reported on success and on error; a callback 850 ms
        // later reports 850.
        final long loadStart = System.currentTimeMillis();
        // Attached before loadAd below, so a callback fired by loadAd finds the listener in place.
        adView.adListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(SspNativeAd adView) {
                new StringBuilder().append("onAdLoaded: ").append(adView.ad);
                // Renders first, then sends two stats: a load event carrying the elapsed time and
                // a fill event tied to the advert order, whose time is 0.
                renderAllianceAd(news, (AllianceAdvert) news.getAdvert(), adView);
                long loadTime = System.currentTimeMillis() - loadStart;
                SspAdStat.AdInfo adInfo = new SspAdStat.AdInfo(((AllianceAdvert) advert).getAlliance().getSource(), adView.ad);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, loadTime);
                StatsReporter.report(new StatEvent[]{new SspAdLoadStat(new SspAdStat.AdAllInfo(adInfo, null, resultInfo))});

                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
                SspAdStat.AdInfo adInfo2 = new SspAdStat.AdInfo(adView);
                SspAdStat.ResultInfo resultInfo2 = new SspAdStat.ResultInfo(true, 0, null, 0L);
                StatsReporter.report(new StatEvent[]{new SspAdFillStat(new SspAdStat.AdAllInfo(adInfo2, orderInfo, resultInfo2))});
            }

            @Override
            public void onAdClicked(SspNativeAd adView) {
            }

            @Override
            public void onError(SspNativeAd adView, int error, String msg) {
                // On failure the news is offered a spare structured ad; when one is filled,
                // showAdvert runs again with this news and picks a renderer from the news's
                // current advert.
                if (AdHelper.fillStructSpareAd(news, true) != null) {
                    showAdvert(news);
                }

                // Both failure stats are sent whether or not a spare ad was shown. The load event
                // carries the loader's error code, message and elapsed time, while the fill event
                // carries only the failure flag.
                AllianceAdvert.Alliance alliance = ((AllianceAdvert) advert).getAlliance();
                long loadTime = System.currentTimeMillis() - loadStart;
                SspAdStat.AdInfo adInfo = new SspAdStat.AdInfo(alliance);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(false, error, msg, loadTime);
                StatsReporter.report(new StatEvent[]{new SspAdLoadStat(new SspAdStat.AdAllInfo(adInfo, null, resultInfo))});

                SspAdStat.AdInfo adInfo2 = new SspAdStat.AdInfo(alliance);
                SspAdStat.OrderInfo orderInfo2 = new SspAdStat.OrderInfo(advert);
                SspAdStat.ResultInfo resultInfo2 = new SspAdStat.ResultInfo(false, 0, null, 0L);
                StatsReporter.report(new StatEvent[]{new SspAdFillStat(new SspAdStat.AdAllInfo(adInfo2, orderInfo2, resultInfo2))});
            }
        };
        adView.ad.loadAd();
    }

    /**
     * Requires news to be set, which bindNews and the guarded click handler ensure. A positive
     * count is shown as a number; zero or below shows the liked_tips text instead.
     */
    public final void refreshLikeView() {
        Drawable drawable;
        if (news.isLiked()) {
            drawable = getResources().getDrawable(R.mipmap.ic_news_liked);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_news_like);
        }
        likeNumTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (news.getLikedNum() > 0) {
            likeNumTv.setText(String.valueOf(news.getLikedNum()));
        } else {
            likeNumTv.setText(R.string.liked_tips);
        }
    }


    /**
     * Does nothing after destroy or when the style id maps to no known style. Each of the five
     * structured styles inflates its own item layout, using the container only for layout params,
     * fills it through the matching holder, and replaces the container's content. A style outside
     * these five leaves the container unchanged.
     */
    public void showAdvert(News news) {
        if (released) {
            return;
        }
        AdvertData advertData = news.getAdvert();
        if (advertData instanceof SspAdvert) {
            AdObjectStyle style = AdObjectStyle.fromStyleId(advertData.getStyleId());
            if (style == null) {
                return;
            }
            switch (style) {
                case FLOW_IMG_S_ONE: {
                    View adView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_img_s_1, advertContainer, false);
                    new AdImgSOneViewHolder(adView).showNews(news, true);
                    advertContainer.removeAllViews();
                    advertContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
                case FLOW_IMG_S_THREE: {
                    View adView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_img_s_3, advertContainer, false);
                    new AdImgSThreeViewHolder(adView).showNews(news, true);
                    advertContainer.removeAllViews();
                    advertContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
                case FLOW_IMG_B: {
                    View adView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_img_b, advertContainer, false);
                    new AdImgBViewHolder(adView).showNews(news, true);
                    advertContainer.removeAllViews();
                    advertContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
                case FLOW_GIF: {
                    View adView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_gif, advertContainer, false);
                    new AdGifViewHolder(adView).showNews(news, true);
                    advertContainer.removeAllViews();
                    advertContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
                case FLOW_VIDEO: {
                    View adView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_video, advertContainer, false);
                    new AdVideoViewHolder(adView).showNews(news, true);
                    advertContainer.removeAllViews();
                    advertContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
            }
        } else if (advertData instanceof AllianceAdvert) {
            loadAllianceAd(news);
        }
    }

    /**
     * Stores the news for the like handler and redraws both counters. The repost count follows the
     * same rule as likes, showing forward_tips when it is zero or less.
     */
    public void bindNews(News news) {
        this.news = news;
        refreshLikeView();
        if (news.getRepostNum() > 0) {
            forwardNumTv.setText(String.valueOf(news.getRepostNum()));
        } else {
            forwardNumTv.setText(R.string.forward_tips);
        }
    }

    /**
     * Callbacks for actions on the bar; this class calls onLikeChanged and onForwardClick.
     */
    public interface BottomActionListener {
        void onLikeChanged(boolean liked);

        void onForwardClick();

        void onDismiss();
    }
}
