/*
 * Renders the advert attached to a News item into adContainer and shows the item's like state.
 * showAd branches on the advert type. An SspAdvert picks a layout and view holder from its
 * AdObjectStyle. An AllianceAdvert from the "sharp" source is filled at once and drawn by
 * showAllianceAd when possible. Otherwise the AllianceAdvert becomes an AdRequest2, which is
 * wrapped in an SspNativeAd and loaded with an AllianceAdCallback attached. Every path in this
 * class that attaches a view clears adContainer first, so it holds at most one ad view from these
 * paths.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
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
import ad.mediation.AdHelper;
import ad.mediation.SspNativeAd;
import app.adcache.AdClickTracker;
import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;
import adconfig.AdConfigManager;


public final class AdSlotView extends LinearLayout {
    public News news;
    /**
     * Holds the loader most recently built by showAd for an async alliance request. It is replaced
     * on each later request and is never reset here.
     */
    public SspNativeAd allianceLoader;
    /**
     * When true, showAd returns at once and leaves adContainer as it is.
     */
    public boolean hasLoadedAd;

    public NewsActionCallback actionListener;

    public TextView commentText;
    public TextView likeView;

    public LinearLayout topRow;
    public LinearLayout bottomRow;

    public FrameLayout adContainer;

    public void setOnActionListener(NewsActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Asks the shared native ad view manager to build a view for the loader's request inside
     * adContainer, passing 1 where RecommendListView passes 2.
     */
    public final void showAllianceAd(SspNativeAd loader) {
        AdRequest2 ad = loader.ad;

        View adView = app.ads.AdHelper.getNativeAdViewManager().createAdView(adContainer, ad, 1);

        // A null view leaves adContainer untouched, so whatever was shown before stays visible.
        if (adView != null) {
            // The view is bound to the request before the old views are removed and it is
            // attached.
            app.ads.AdHelper.getNativeAdViewManager().bindAdView(adView, ad);
            adContainer.removeAllViews();
            com.applovin.impl.adview.ViewHelpers.ށ(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    adContainer,
                    adView
            );
        }
    }

    /**
     * Chooses the liked or unliked icon from news.isLiked() and sets it as the left compound
     * drawable.
     */
    public final void refreshLikeView() {
        Drawable icon;
        if (news.isLiked()) {
            icon = getResources().getDrawable(R.mipmap.ic_news_liked);
        } else {
            icon = getResources().getDrawable(R.mipmap.ic_news_like);
        }
        likeView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // A positive count is shown as a number, for example 12 likes shows "12". A count of 0 or
        // below shows the liked_tips string instead.
        if(news.getLikedNum() > 0) {
            likeView.setText(String.valueOf(news.getLikedNum()));
        } else {
            likeView.setText(R.string.liked_tips);
        }
    }

    /**
     * Requires news to have an advert that is an SspAdvert or an AllianceAdvert; any other type,
     * or null, draws nothing.
     */
    public final void showAd(News news) {
        if (this.hasLoadedAd) {
            return;
        }

        AdvertData advert = news.getAdvert();
        if (advert instanceof SspAdvert) {
            SspAdvert sspAdvert = (SspAdvert) advert;
            // An unknown style id yields null and the method returns without touching adContainer.
            AdObjectStyle style = AdObjectStyle.fromStyleId(sspAdvert.getStyleId());
            if (style == null) {
                return;
            }
            switch (style) {
                // Each style case inflates with adContainer as parent only for layout params,
                // because attachToRoot is false. It fills the holder with showNews(news, true) and
                // then swaps the new view in. Styles without a case fall to default and leave the
                // container unchanged.
                case FLOW_IMG_S_ONE:
                    View oneImgView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_img_s_1, adContainer, false);
                    AdImgSOneViewHolder imgSOneViewHolder = new AdImgSOneViewHolder(oneImgView);
                    imgSOneViewHolder.showNews(news, true);
                    adContainer.removeAllViews();
                    com.applovin.impl.adview.ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, adContainer, oneImgView);
                    break;
                case FLOW_IMG_S_THREE:
                    View threeImgView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_img_s_3, adContainer, false);
                    AdImgSThreeViewHolder imgSThreeViewHolder = new AdImgSThreeViewHolder(threeImgView);
                    imgSThreeViewHolder.showNews(news, true);
                    adContainer.removeAllViews();
                    com.applovin.impl.adview.ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, adContainer, threeImgView);
                    break;
                case FLOW_IMG_B:
                    View ImgBView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_img_b, adContainer, false);
                    AdImgBViewHolder imgBViewHolder = new AdImgBViewHolder(ImgBView);
                    imgBViewHolder.showNews(news, true);
                    adContainer.removeAllViews();
                    com.applovin.impl.adview.ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, adContainer, ImgBView);
                    break;
                case FLOW_GIF:
                    View gifView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_gif, adContainer, false);
                    AdGifViewHolder gifViewHolder = new AdGifViewHolder(gifView);
                    gifViewHolder.showNews(news, true);
                    adContainer.removeAllViews();
                    com.applovin.impl.adview.ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, adContainer, gifView);
                    break;
                case FLOW_VIDEO:
                    View videoView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_ad_video, adContainer, false);
                    AdVideoViewHolder videoViewHolder = new AdVideoViewHolder(videoView);
                    videoViewHolder.showNews(news, true);
                    adContainer.removeAllViews();
                    com.applovin.impl.adview.ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, adContainer, videoView);
                    break;

                default:
                    break;
            }
        } else if (advert instanceof AllianceAdvert) {

            String source;
            String placement;

            // A "sharp" alliance ad that can be filled right away is shown directly
            if (news.getAdvert() instanceof AllianceAdvert) {
               AllianceAdvert.Alliance alliance = ((AllianceAdvert) news.getAdvert()).getAlliance();
               if (alliance != null) {
                   AdConfigManager.getInstance();
                   if ("sharp".equals(alliance.getSource())) {
                       // A null result means the ad could not be filled now, so control falls
                       // through to building and loading a request.
                       final SspNativeAd sharpLoader = AdHelper.fillAllianceAd(news, true);
                       if (sharpLoader != null) {
                           showAllianceAd(sharpLoader);
                           return;
                       }
                   }
               }
            }

            final SspNativeAd loader;
            // An advert without an alliance has no source to load from, so nothing is requested.
            if (news.getAdvert() instanceof AllianceAdvert && ((AllianceAdvert) news.getAdvert()).getAlliance() != null) {
               AllianceAdvert.Alliance alliance = ((AllianceAdvert) news.getAdvert()).getAlliance();
               AdConfigManager.getInstance();
               AdConfigManager configManager = AdConfigManager.getInstance();
               source = alliance.getSource();
               placement = alliance.getPlacement();

               AdRequest2 ad;
               // A "sharp" source builds its request from the SDK's own size, context, frequency
               // control and listener. Every other source goes through AdClickTracker using the
               // application context and an empty last argument.
               if (TextUtils.equals(source, "sharp")) {
                   // With no SDK registered for the source, the method returns without requesting
                   // anything.
                   AdSdkBase sdk = configManager.getSdk(source);
                   if (sdk == null) {
                       return;
                   }
                   int adWidth = sdk.capacity;
                   int adHeight = sdk.expirySeconds;
                   Context context = sdk.appContext;
                   AdRequestBuilder builder = sdk.createPool(context, placement, adWidth, adHeight);
                   FrequencyControl frequencyControl = sdk.frequencyControl;
                   builder.frequencyControl = frequencyControl;
                   builder.listener = sdk.listener;
                   ad = builder.createAd(context, placement);
               } else {
                   ad = AdClickTracker.create(((NewsApplication) configManager.appContext).getApplicationContext(), source, placement, "");
               }

               // Pairs the news item with its request so the loader can be stored and given a
               // listener below.
               loader = new SspNativeAd(news, ad);
            } else {
               loader = null;
            }

            // A null loader happens when the advert has no alliance; in that case nothing is
            // loaded and allianceLoader keeps its previous value.
            if (loader != null) {
               allianceLoader = loader;
               AdvertData loadedAdvert = news.getAdvert();
               // The start time is taken just before the load and handed to the callback together
               // with the advert at that moment.
               long startTime = System.currentTimeMillis();
               // The listener is attached before loadAd is called, so it is in place when the
               // request starts.
               allianceLoader.adListener = new AllianceAdCallback(this, news, startTime, loadedAdvert);

               allianceLoader.ad.loadAd();
            }
        }

    }

    public AdSlotView(Context context) {
        super(context);
    }
}
