/*
 * Shows a splash ad from an SspAdvert as an image, a video or a VAST video. loadAd picks the path
 * from the advert's object type. The image and video paths, and the VAST display step, first look
 * up the asset in AdCacheManager; if it is missing, they start an asset download with the
 * fragment's SplashAdLoadCallback and stop. Otherwise they wrap the view in an SspAdView inside
 * mContainerView, call onSplashAdLoadSuccess, and show a bottom logo when enough screen height is
 * left below the ad. The VAST path first requests the VAST document through
 * SplashVastLoadListener. createAdView must run before any show method, because they all use
 * mContainerView. onDestroy releases the player and removes the download listener.
 */
package com.xb.topnews.ad.splash;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashImgAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashVideoAdObject;
import com.xb.topnews.ad.ssp.view.SspAdView;
import com.xb.topnews.adapter.ad.AdViewType;
import com.xb.topnews.adapter.ad.AdVideoView;

import java.io.File;

import app.ad.asset.AssetListener;
import app.ad.asset.AssetLoader;
import app.common.AdCacheManager;
import components.AppComponents;
import controller.ControllerBuilder;
import crashcore.CrashController;
import crashcore.CrashCore;
import crashcore.LogWriteTask;
import crashreport.CrashReporter;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import hierarchy.HierarchyBuilder;
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice;
import imagerequest.ImageRequest;
import imagerequest.ImageRequestBuilder;
import imageloader.PhoneValidator;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import screen.ScreenUtils;
import ad.vast.TypedHolder;
import ad.vast.VastTracker;
import vastmodel.VastModel;

public class NativeSplashFragment extends BaseSplashAdFragment implements View.OnClickListener {

     String TAG = NativeSplashFragment.class.getSimpleName();
    private LinearLayout mContainerView;
    private SimpleDraweeView imageView;
    private VideoTextureView videoView;
     /**
      * Set only when a download is started, and used by onDestroy to remove the download listener;
      * it stays null otherwise.
      */
     SspAdvert mSspAdvert;
    private RelativeLayout splashBottomLogo;
     /**
      * Set to false in onCreate and true in onDestroy; other classes in the same package can read
      * it.
      */
     boolean mDestroyed = false;
    private RelativeLayout splashBottomLogoText;

    @Override
    public View createAdView(ViewGroup container) {

        // Inflates the splash layout with the container as parent but not attached; the two logo
        // variants found below start hidden or shown as the layout defines them.
        View view = com.applovin.impl.adview.ViewHelpers.ԭ(container, R.layout.layout_splash_ad_imgorvideo, container, false);
        mContainerView = view.findViewById(R.id.container_view);
        splashBottomLogo = view.findViewById(R.id.splash_bottom_logo);
        splashBottomLogoText = view.findViewById(R.id.splash_bottom_logo_rel);

        return view;
    }

    @Override
    public void loadAd(AdvertData advertData) {

        // An advert of any other type is not shown. An error line is written to the crash
        // reporter's log, and a missing reporter component throws instead.
        if (!(advertData instanceof SspAdvert)) {
            CrashReporter crashReporter = (CrashReporter) AppComponents.getInstance().get(CrashReporter.class);
            if (crashReporter == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            CrashCore crashCore = crashReporter.core;
            // The log timestamp is measured from the crash core's start time, not from the epoch.
            long timestamp = System.currentTimeMillis() - crashCore.startTime;
            CrashController crashController = crashCore.controller;
            LogWriteTask logTask = new LogWriteTask(crashController, timestamp,
                    "Log.ERROR: SplashAd ,advertData cannot be cast to AllianceAdvert");
            // The log write runs on the controller's worker, so this method returns without
            // waiting for it.
            crashController.worker.submit(logTask);
            return;
        }

        SspAdvert sspAdvert = (SspAdvert) advertData;
        AdObject adObject = sspAdvert.getAdObject();
        // Each branch reports success only once its view is added, which waits for the file to be
        // cached or for the VAST request.
        if (adObject instanceof SplashImgAdObject) {
            SplashImgAdObject adObj = (SplashImgAdObject) adObject;
            // Only the first image is used, so an empty image array throws here.
            AdAsset.Image images = adObj.getImages().getImages()[0];
            showImage(sspAdvert, images);
        } else if (adObject instanceof SplashVideoAdObject) {
            SplashVideoAdObject adObj = (SplashVideoAdObject) adObject;
            AdAsset.Video video = adObj.getVideo();
            showVideo(sspAdvert, video);
        } else if (adObject instanceof FlowVastVideoAdObject) {
            FlowVastVideoAdObject adObj = (FlowVastVideoAdObject) adObject;
            AdAsset.Vast vast = adObj.getVast();
            showVast(sspAdvert, vast);
        } else {
            // An unknown ad object type shows nothing and reports neither success nor failure.
            return;
        }
    }

    /**
     * 展示从 server 获取并解析后的 vast 视频
     *
     * @param sspAdvert 广告
     * @param vast      解析后的 VAST 模型
     * @param at        vast 素材
     */
    final void addVideoViewToShow(final SspAdvert sspAdvert, VastModel vast, AdAsset.Vast at) {
        // Looks up the cached file under the URL with https: rewritten to http:. A miss starts a
        // download and leaves the container unchanged.
        File videoFile = AdCacheManager.getInstance(getContext()).getCachedFile(vast.url.replace("https:", "http:"));
        if (null == videoFile) {
            downloadSspAdvert(getContext(),sspAdvert);
            return;
        }
        mContainerView.removeAllViews();
        int w= getResources().getDisplayMetrics().widthPixels;
        // Here z is width/height, and w is the height the video will take. A ratio below 1 uses
        // the screen width, above 1.5 uses 1.5 × width, and in between uses width × z. For
        // example, 1280×720 gives z = 1.78, so a 1080 px screen gets 1620.
        if(vast.width>1&&vast.height>1){
            float z=vast.width/(vast.height*1.0f);
            if(z<1f){
                w=((int)(w));
            }else if(z>1.5){
                w=((int)(w*1.5));
            }else if(z>=1.0f&&z<=1.5){
                w=((int)(w*z));
            }else{
                w=0;
            }
        }else{
            // When either dimension is 1 or less, w stays 0 and no bottom logo is considered.
            w=0;
        }

        // One millisecond timestamp string is shared by the video view, the VAST tracker and the
        // click listener, so their events carry the same sequence.
        String seq = System.currentTimeMillis() + "";

        AdVideoView videoView = new AdVideoView(mContainerView.getContext(), sspAdvert, vast.url, seq, AdViewType.SPLASH, 0, 0);
        VastTracker vastTracker = new VastTracker(seq, vast);
        videoView.setmAdVastVideoEventReport(vastTracker);
        videoView.setOnClickListener(new SplashVastClickListener(this, seq, vast));
        SspAdView adView = new SspAdView(mContainerView.getContext());
        adView.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adView.setNativeAd(sspAdvert);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContainerView.addView(adView, layoutParams);
        // Success is reported before the logo check, so the host hears of it even when no logo
        // fits.
        onSplashAdLoadSuccess();
        if(w>0){
        // Space left below the video; for example, a 2340 px screen minus 1620 leaves 720 for the
        // logo.
        int v=getResources().getDisplayMetrics().heightPixels-w;
        showBottomLogo(v);
        }
    }

    // 下载广告
    private void downloadSspAdvert(Context c,SspAdvert ad){
        // If AssetLoader already has a cache file, no load is started here.
        File f = AssetLoader.getCacheFile(c, ad);
        if (null != f) {
            return;
        }
        // Kept so that onDestroy can remove the same listener from this advert.
        mSspAdvert=ad;
        AssetLoader.getInstance().loadAdvertAsset(getContext(), ad, mAssetLoadCallback);
    }
    /**
     * Created once per fragment, so the same instance is both registered and removed.
     */
    private AssetListener mAssetLoadCallback = new SplashAdLoadCallback(this, 0);

    // 展示底部Logo
    private void showBottomLogo(int v) {

        // At least 120 dp shows the full logo. Between 70 px and 120 dp the full logo is hidden
        // and the text variant is shown, and 70 px or less changes nothing. At density 3, for
        // example, 720 px shows the logo and 200 px shows the text.
        if (v >= ScreenUtils.dp2px(getContext(), 120)) {
            splashBottomLogo.setVisibility(View.VISIBLE);
        } else if (v > 70 && v < ScreenUtils.dp2px(getContext(), 120) ){
            splashBottomLogo.setVisibility(View.GONE);

            splashBottomLogoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the flag in case this instance was destroyed and is being created again.
        mDestroyed = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    final void showImage(SspAdvert sspAdvert, AdAsset.Image image) {
        // The container is cleared before the cache check, so a cache miss leaves it empty while
        // the download runs.
        mContainerView.removeAllViews();

        final File imgFile = AdCacheManager.getInstance(getContext()).getCachedFile(image.getUrl());
        if (null == imgFile) {
            downloadSspAdvert(getContext(),sspAdvert);
            return;
        }

        Resources resources = this.getResources();
        HierarchyBuilder hierarchyBuilder = new HierarchyBuilder(resources);
        hierarchyBuilder.scaleType = ScaleType.FOCUS_CROP;
        GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
        imageView=new SimpleDraweeView(getContext());
        imageView.setHierarchy(hierarchy);
        SspAdView adView = new SspAdView(mContainerView.getContext());
        adView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adView.setNativeAd(sspAdvert);

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        // These are the FrameLayout params passed to addView above; reading them before that call
        // would return null.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = displayWidth;
        if (image.getH() > 0 && image.getW() > 0) {

            // Here dd is height/width. Below 1 the image is square at screen width, above 1.5 it
            // is 1.5 × width, and in between it is width × dd. For example, 1080×1620 gives dd =
            // 1.5 and a height of 1620.
            float dd = image.getH() / (1.0f * image.getW());

            if (dd < 1f) {
                layoutParams.height = layoutParams.width;
            } else if (dd > 1.5) {
                layoutParams.height = (int) (displayWidth * 1.5) ;
            } else if (dd >= 1.0f && dd <= 1.5) {
                layoutParams.height = (int) (layoutParams.width * dd) ;
            }

        } else {
            // Unknown image dimensions get the tallest allowed box, 1.5 × the screen width.
            layoutParams.height = (int) (displayWidth * 1.5);
        }
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContainerView.addView(adView, linearLayoutParams);
        // Success is reported once the view is in place, before the image request is attached.
        onSplashAdLoadSuccess();



// request according download image.
        Uri uri = Uri.fromFile(imgFile);
        ImageRequestBuilder builderAbove = ImageRequestBuilder.fromUri(uri);
        // The request uses the small image cache with all request flags cleared.
        builderAbove.cacheChoice = CacheChoice.SMALL;

        builderAbove.clearFlags();
        ImageRequest rtSmall = builderAbove.build();

        ControllerBuilder controllerBuilder = PhoneValidator.instance.newController();
        // autoPlay lets animated images start as soon as they load.
        controllerBuilder.autoPlay = true;
        controllerBuilder.imageRequest = rtSmall;
        imageView.setController(controllerBuilder.build());
        imageView.setOnClickListener(this);

        // The logo decision uses the screen height minus the image box height set above.
        showBottomLogo(displayHeight - layoutParams.height);

    }

     final void showVideo(final SspAdvert sspAdvert, final AdAsset.Video video) {
        // The container is cleared before the cache check, as in showImage.
        mContainerView.removeAllViews();

        final File videoFile = AdCacheManager.getInstance(getContext()).getCachedFile(video.getUrl());
        if (null == videoFile) {
            downloadSspAdvert(getContext(),sspAdvert);
            return;
        }
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int videoHeight=0;
        if (video.getH() > 0 && video.getW() > 0) {

            // Uses the same height/width ratio rule as showImage. Unknown dimensions give 0, so
            // the texture keeps its inflated size and no logo is considered.
            float dd = video.getH()/(video.getW()*1.0f);

            if (dd < 1f) {
                videoHeight = displayWidth;
            } else if (dd > 1.5) {
                videoHeight = (int)(displayWidth * 1.5) ;
            } else if (dd >= 1.0f && dd <= 1.5) {
                videoHeight = (int) (displayWidth*dd) ;
            }

        } else {
            videoHeight = 0;
        }

        // Plays from the cached file's local URI.
        String playUrl = Uri.fromFile(videoFile).toString();
        videoView = new VideoTextureView(this.getContext());
        videoView.videoUrl = playUrl;
        videoView.videoWidth = displayWidth;
        videoView.videoHeight = videoHeight;
        // Inflates the player layout with videoView as its parent; the texture and volume views
        // are looked up inside it afterwards.
        View.inflate(videoView.getContext(), R.layout.news_video_view, videoView);
        videoView.textureView = (TextureView) videoView.findViewById(com.applovin.sdk.R.id.texture_view);
        FrameLayout.LayoutParams textureParams = (FrameLayout.LayoutParams) videoView.textureView.getLayoutParams();
        if (videoHeight > 0 && displayWidth > 0) {
            textureParams.width = displayWidth;
            textureParams.height = videoHeight;
        }
        textureParams.gravity = Gravity.CENTER;
        videoView.textureView.setLayoutParams(textureParams);
        videoView.volumeView = (ImageView) videoView.findViewById(R.id.iv_volume);
        // videoView receives the texture's surface callbacks, so playback can be set up when the
        // surface becomes ready.
        videoView.textureView.setSurfaceTextureListener(videoView);
        videoView.volumeView.setVisibility(View.GONE);
        // If the surface is already available, playback starts now. An existing player is resumed,
        // and a player in the wrong state is ignored; otherwise a new one is prepared and loaded
        // asynchronously from the URL.
        if (videoView.textureView.isAvailable()) {
            MediaPlayer player = videoView.mediaPlayer;
            if (player != null) {
                try {
                    player.start();
                } catch (IllegalStateException e) {
                    // player is not in a startable state
                }
            } else {
                videoView.prepareMediaPlayer();
                String url = videoView.videoUrl;
                if (url != null) {
                    try {
                        videoView.mediaPlayer.setDataSource(url);
                        videoView.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        SspAdView adView = new SspAdView(mContainerView.getContext());
        adView.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        adView.setNativeAd(sspAdvert);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContainerView.addView(adView, layoutParams);
        onSplashAdLoadSuccess();
        // Clicks on the video reach onClick, which counts them as splash clicks.
        videoView.setOnClickListener(this);

        // The bottom logo is considered only when the video height is known.
        if(videoHeight>0){
            int displayHeight = getResources().getDisplayMetrics().heightPixels;
            showBottomLogo(displayHeight - videoHeight);
        }
    }

    /**
     * 获取vast信息
     */
     final void showVast(final SspAdvert sspAdvert, final AdAsset.Vast vast) {
        // Only requests the VAST document; showing the ad is left to the listener, which receives
        // this fragment, the advert and the asset.
        SplashVastLoadListener vastLoadListener = new SplashVastLoadListener(this, sspAdvert, vast);
        String url = vast.getVasttag();
        TypedHolder.getInstance().requestVast(url, vastLoadListener);
    }


    @Override
    public void onClick(View v) {
        // Only the image and native video views count as splash clicks; the VAST video has its own
        // click listener.
        if (!(v instanceof VideoTextureView) && !(v instanceof SimpleDraweeView)) {
            return;
        }
        onSplashViewClicked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (null != videoView) {
            // Releases the player so that playback stops with the fragment.
            videoView.releaseMediaPlayer();
        }
        // Removes the download listener even if mSspAdvert is still null because no download was
        // started.
        AssetLoader.getInstance().removeListener(mSspAdvert, mAssetLoadCallback);
    }
}
