/*
 * Binds a VAST video ad into a feed row. It sizes a cover container from the VAST aspect ratio,
 * loads the cover image, and either shows a play indicator or starts playback. showVideoView
 * registers an AdVastLoadCallback with the shared TypedHolder for the ad's VAST tag.
 * addVideoViewToShow reads mVastModel and puts an AdVideoView, wired to a VastTracker and a
 * progress reporter, into vPicContainer. Clicks go through AdVastClickListener, and
 * clickForThrough opens the landing page or ad link, then fires tracking URLs and stats. A static
 * playedSet, shared by all instances, remembers which content ids have started playing.
 */
package com.xb.topnews.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.vast.VastLinkSources;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdClickStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.calvedor.views.AdVideoLandingActivity;
import com.calvedor.views.CpiActiveManager;
import com.xb.topnews.views.article.AdVideoPlayerFragment;
import com.xb.topnews.widget.FontTextView;

import ad.vast.TypedHolder;
import ad.vast.VastCallback;
import ad.vast.VastRequest;
import ad.vast.VastTracker;
import vastmodel.VastModel;
import http.HttpClient;
import analytics.events.StatEvent;
import stats.StatsDispatcher;
import shareexec.ShareExecutor;
import network.NetworkUtil;
import app.rx.subscribe.AdRegistry;
import app.advert.stat.AdvertReadSource;
import config.FeatureFlags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AdVastVideoViewHolder extends BaseAdViewHolder {
    private static final String TAG = "AdVastVideoViewHolder";
    FrameLayout vPicContainer;
    View vVideoIndicator;
    View.OnClickListener mOuterClickListener;
    SimpleDraweeView sdvBPic;
    private boolean isVideoList;

    public FontTextView tvTitle;

    int mHeight, mWidth;
    AdVideoPlayData mPlayData;
    /**
     * Created per attached video view and kept so clickForThrough can send its model's tracking
     * URLs.
     */
    private VastTracker mAdVastVideoEventReport;
    /**
     * The callback registered for the current VAST request. It is kept so it can be unregistered
     * before a newer request replaces it.
     */
    private VastCallback mCallback;
    VastModel mVastModel;
    TextView tvDuration;

    public AdVastVideoViewHolder(View itemView) {
        super(itemView);

        tvTitle = (FontTextView) itemView.findViewById(R.id.tv_title);
        sdvBPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_b_pic);
        vVideoIndicator = itemView.findViewById(R.id.video_indicator);
        vPicContainer = (FrameLayout) itemView.findViewById(R.id.b_pic_container);
        tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);

        if (!FeatureFlags.isLedfWorking) {
            tvTitle.setTypeface(titleTypeFace);
        }

        // The duration label is optional in the layout and is always hidden here.
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
        }

        // Cover taps use listener mode 0. Content clicks use 1 and the ad button uses 2; see the
        // overrides below.
        vPicContainer.setOnClickListener(new AdVastClickListener(this, 0));
        mAdView.setOnViewImpListener(new AdVideoPlaybackListener(this));
    }

    public void setVideoList(boolean videoList) {
        isVideoList = videoList;
    }

    public void setFontScale(float scale) {
        tvTitle.setFontScale(scale);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Runs after the base class wires its listeners, and keeps a content-click listener for
        // later use.
        mOuterClickListener = getAdContentClickListener();
    }

    @Override
    public String getPlayDataKey() {
        // The key comes from the attached video view. Returns null when no video view is present.
        AdVideoView videoView = getVideoView();
        if (null != videoView) {
            return videoView.getPlayDataKey();
        }
        return null;
    }

    @Override
    public void showNews(News news, boolean fromCache) {
        super.showNews(news, fromCache);
        Resources resources = itemView.getResources();
        if (isVideoList) {
            // In a video list the container is full screen width. Elsewhere it loses 13 dp on each
            // side. The dp value is truncated before doubling, so at density 1.5 this gives 19 * 2
            // = 38 px.
            mWidth = resources.getDisplayMetrics().widthPixels;
        } else {
            mWidth = resources.getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics()) * 2;
        }
        // Playback state is looked up by content id as a string, the same key used for the video
        // view below.
        mPlayData = AdVideoPlayerFragment.getPlayData(String.valueOf(mNews.getContentId()));
        SspAdvert sspAdvert = (SspAdvert) news.getAdvert();
        FlowVastVideoAdObject adObject = (FlowVastVideoAdObject) sspAdvert.getAdObject();
        String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;
        if (!TextUtils.isEmpty(title)) {// 只在标题存在的情况下刷新UI
            tvTitle.setText(title);
            NewsAdapter.setTitleMaxLines(tvTitle, 3);
        }

        sdvBPic.setVisibility(View.VISIBLE);
        AdAsset.Vast vast = adObject.getVast();
        if (vast != null && vast.getH() > 0 && vast.getW() > 0) {
            // Height-to-width ratio clamped to the range 0.56 to 1. A 1920x1080 ad gives 0.5625,
            // so at a width of 1000 px the height is 562 px. A 1000x400 ad is raised to 0.56, and
            // a portrait 1080x1920 ad is capped at 1, giving a square.
            float ratio = (float) Math.max((float) vast.getH() / vast.getW(), 0.56);
            ratio = Math.min(ratio, 1);
            mHeight = (int) (mWidth * ratio);
            ViewGroup.LayoutParams params = vPicContainer.getLayoutParams();
            params.width = mWidth;
            if (params.height != mHeight) {
                params.height = mHeight;
            }
            vPicContainer.setLayoutParams(params);
        } else {
            // Without usable dimensions the container falls back to about 16:9. For example, 1000
            // / 1.79 = 558.6, so 558 px.
            mHeight = (int) (mWidth / 1.79);
            ViewGroup.LayoutParams params = vPicContainer.getLayoutParams();
            params.width = mWidth;
            if (params.height != mHeight) {
                params.height = mHeight;
            }
            vPicContainer.setLayoutParams(params);
        }
        // A null vast gives an empty URL rather than null.
        String newsImageUrl = vast == null ? "" : vast.getCover();

        vPicContainer.setVisibility(View.VISIBLE);
        // The cover is reloaded only when its URL differs from the tag stored on sdvBPic, which
        // avoids flicker on rebinds of the same ad.
        if (!TextUtils.equals(newsImageUrl, (String) sdvBPic.getTag())) {
            ViewGroup.LayoutParams params = sdvBPic.getLayoutParams();
            NewsAdapter.setImageUri(sdvBPic, newsImageUrl, fromCache, false, mWidth, params.height,
                    new AdImageLoadListener(this, params));
        }
        showAdBottom(news.getContentId(), adObject.getTag(), adObject.getDesc(), adObject.getButton(),
                adObject.getSocial(), adObject.getSponsor());
        // An ad whose content id is already in playedSet plays again on rebind, even when autoplay
        // rules alone would not start it.
        boolean needAutoPlay = isAutoPlay(vast, vVideoIndicator.getContext()) || playedSet.contains(mNews.getContentId());
        // Playback starts only if the stored play data is not marked finished. Otherwise the play
        // indicator stays visible so the user can start it.
        if (needAutoPlay && !mPlayData.isFinish()) {
            vVideoIndicator.setVisibility(View.INVISIBLE);
            showVideoView(mNews, null);
        } else {
            vVideoIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so it is shared across all holders. It is never cleared in this class.
     */
    static Set<Long> playedSet = new HashSet<>();

    public void showVideoView(News news, final AdvertReadSource readSource) {
        SspAdvert sspAdvert = (SspAdvert) news.getAdvert();
        FlowVastVideoAdObject adObject = (FlowVastVideoAdObject) sspAdvert.getAdObject();
        AdAsset.Vast vast = adObject.getVast();
        // vast is dereferenced without a null check here, unlike in showNews, so callers must only
        // use this for ads that carry a VAST asset.
        String vastTag = vast.getVasttag();
        if (null != mCallback) {
            // remove the previous callback from every pending request
            TypedHolder holder = TypedHolder.getInstance();
            for (VastRequest request : (Collection<VastRequest>) ((HashMap) holder.requestMap).values()) {
                if (request != null) {
                    request.callbacks.remove(mCallback);
                }
            }
        }

        mCallback = new AdVastLoadCallback(this, sspAdvert);
        TypedHolder.getInstance().requestVast(vastTag, mCallback);
    }

    final void addVideoViewToShow(SspAdvert sspAdvert) {
        // At most one video view per container. A second call while one is attached does nothing.
        if (hasVideoView()) {
            return;
        }
        removeVideoView();
        final FlowVastVideoAdObject adObject = (FlowVastVideoAdObject) sspAdvert.getAdObject();
        AdAsset.Vast vast = adObject.getVast();
        AdAsset.Text title = adObject.getTitle();
        String titleStr;
        // When the ad has no title of its own, the first AdTitle node of the VAST XML is used. An
        // empty result leaves the title view unchanged.
        if (title == null || TextUtils.isEmpty(title.getText())) {
            ArrayList<String> list = mVastModel.queryXml("//AdTitle");
            titleStr = list != null && list.size() > 0 ? list.get(0) : "";

            if (!TextUtils.isEmpty(titleStr)) {
                ArrayList<String> list2 = mVastModel.queryXml("//AdTitle");
                String str = list2 != null && list2.size() > 0 ? list2.get(0) : "";
                this.tvTitle.setText(str);
            }
        }

        vVideoIndicator.setVisibility(View.GONE);
        Context context = itemView.getContext();

        // Recorded before the view is built, so a later rebind of this content id replays
        // automatically.
        playedSet.add(mNews.getContentId());

        // mVastModel must already be set, since its url and XML are read here. The view uses the
        // container size computed in the last showNews.
        AdVideoView videoView = new AdVideoView(context, sspAdvert, mVastModel.url, String.valueOf(mNews.getContentId()),
                AdViewType.VASTVIEWHOLDER, mWidth, mHeight);

        mAdVastVideoEventReport = new VastTracker(String.valueOf(mNews.getContentId()), mVastModel);
        videoView.setmAdVastVideoEventReport(mAdVastVideoEventReport);

        videoView.setmOnVideoPlayEventListener(new VideoProgressReporter(this));
        videoView.setOnPlayFinishLinkListener(getAdContentClickListener());
        // Centered in the container at the same size, so the video covers the cover image.
        FrameLayout.LayoutParams fls = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER);

        vPicContainer.addView(videoView, fls);
    }

    public void release() {
        removeVideoView();
    }

    final void clickForThrough(boolean openOnly) {
        // Without a loaded VAST model and executor there is no click URL, so the click is ignored.
        if (null == mVastModel || mVastModel.getExecutor() == null) {
            return;
        }
        String clickUrl = (String) mVastModel.getExecutor().url;
        NewsApplication application = NewsApplication.getInstance();
        Activity resumeActivity = application.getResumeActivity();
        // Nothing opens and no tracking is sent when no activity is currently resumed.
        if (null != resumeActivity) {
            AdvertData advertData = mNews.getAdvert();

            if (openOnly) {
                Intent intent = AdVideoLandingActivity.createIntent(resumeActivity, new VastLinkSources(), getPlayDataKey(),
                        clickUrl, "", false, mVastModel);
                resumeActivity.startActivity(intent);
            } else {
                // openType defaults to 0 and marketUrl to null when the advert has no link object.
                int openType = 0;
                String marketUrl = null;
                if (null != advertData && advertData.getAdObject() != null && advertData.getAdObject().getLink() != null) {
                    openType = advertData.getAdObject().getLink().getOpenType();
                    marketUrl = advertData.getAdObject().getLink().getMarketUrl();
                }
                com.calvedor.app.AdEventHelper.openAdLink(resumeActivity, clickUrl, marketUrl, openType, null);
            }
            if (mAdVastVideoEventReport != null) {
                VastModel reportModel = mAdVastVideoEventReport.vastModel;
                if (reportModel != null && reportModel.getExecutor() != null) {
                    ShareExecutor executor = reportModel.getExecutor();
                    // A null tracking list is replaced with an empty one before it is passed to
                    // sendTrackers.
                    if (executor.trackingUrls == null) {
                        executor.trackingUrls = new ArrayList<>();
                    }
                    HttpClient.sendTrackers((ArrayList) executor.trackingUrls);
                }
            }

            // Click trackers, the click stat and the CPI click are only reported for SSP adverts.
            if (advertData instanceof SspAdvert) {
                String[] clickTrackers = advertData.getClickTrackers();
                if (null != clickTrackers) {
                    AdRegistry.getInstance().trackUrls(clickTrackers);
                }

                SspAdStat.OrderInfo cpiOrderInfo = new SspAdStat.OrderInfo(advertData);
                // The click is reported with a success result and zero values for its other
                // fields.
                SspAdStat.ResultInfo cpiResultInfo = new SspAdStat.ResultInfo(true, 0, null, 0L);
                SspAdStat.AdAllInfo adAllInfo = new SspAdStat.AdAllInfo(null, cpiOrderInfo, cpiResultInfo);
                StatsDispatcher.dispatch(new StatEvent[]{new SspAdClickStat(adAllInfo)});

                CpiActiveManager.getInstance().trackCpiClick(advertData);
            }
        }
    }

    final boolean isAutoPlay(AdAsset.Vast vast, Context context) {
        if (null != vast) {
            // Always-autoplay wins. Plain autoplay needs Wi-Fi, and a null vast never autoplays.
            if (vast.isAlwaysAutoplay()) {
                return true;
            } else if (vast.isAutoplay() && NetworkUtil.isWifi(context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View.OnClickListener getAdBtnClickListener() {
        return new AdVastClickListener(this, 2);
    }

    @Override
    public View.OnClickListener getAdContentClickListener() {
        return new AdVastClickListener(this, 1);
    }


    public void removeVideoView() {
        // Only the first AdVideoView is released and removed. The loop stops right away because
        // removing a child shifts the later indexes.
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof AdVideoView) {
                ((AdVideoView) child).releasePlayer();
                vPicContainer.removeViewAt(i);
                vVideoIndicator.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public boolean hasVideoView() {
        // Linear scan of the container's children, which hold the cover and at most one video
        // view.
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof AdVideoView) {
                return true;
            }
        }
        return false;
    }

    public AdVideoView getVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof AdVideoView) {
                return (AdVideoView) child;
            }
        }
        return null;
    }

}
