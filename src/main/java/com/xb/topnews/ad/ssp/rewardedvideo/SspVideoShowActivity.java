/*
 * Plays an ad video full screen on a TextureView for the rewarded-video and interstitial
 * placements, then switches to a cover image with an end-card popup. Control runs from onCreate,
 * which reads the intent extras and the cached ad config, to onSurfaceTextureAvailable, which
 * builds the MediaPlayer. onPrepared then starts playback and a 90 ms progress ticker. toCoverView
 * ends playback, reports completion once and picks the end card by the runtime type of the shared
 * RewardedVideoManager ad object. One PopupWindow field holds whichever start, mid or end popup is
 * up, and every show method dismisses the previous one first. Clicks from tagged views meet in
 * onClick, which reads each view's tag as the reported click area. For an unfinished rewarded
 * video, finish() asks for confirmation before closing; otherwise it returns completion and shown
 * flags as the activity result.
 */
package com.xb.topnews.ad.ssp.rewardedvideo;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.internal.ViewClickRouter;
import com.google.android.material.bottomsheet.TouchInterceptListener;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvertCfg;
import com.xb.topnews.ad.ssp.bean.SspRIConfig;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo1AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo2AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo3AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo4AdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.VideoFeedBackBean;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoAssetClickEvent;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoCompleteEvent;
import com.calvedor.views.BaseActivity;
import com.calvedor.views.CpiActiveManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import bitmap.BitmapFileUtils;

import ad.mediation.RewardedVideoManager;

import app.reward.ActionClickListener;

import app.ssp.video.PlayerCompletionListener;
import app.ssp.video.PlayerErrorListener;
import app.ssp.video.PlayerInfoListener;
import app.ssp.video.PlayerSeekCompleteListener;
import app.ssp.video.CoverImageListener;
import app.ssp.video.FeedbackClickListener;
import app.ssp.video.ProgressChecker;
import app.ssp.video.AdCountdownTimer;
import app.ssp.video.ShowPopTask;
import app.ssp.video.Type11ClickListener;
import app.ssp.video.Type12ClickListener;

import app.net.task.RequestCall;

import app.media.Dispatcher;

import imagerequest.ImageRequest;
import imagerequest.ImageRequestBuilder;

import density.DensityUtils;

import app.dispatch4.CallbackDispatcher;

import app.image4.DispatchTask;

import app.image3.EmptyAction;

import app.browser.CustomTabsController;

import app.config.AppSettings;

import app.ads.MultiTypeCallback;

import app.advert.stat.AdvertApi;

import singletons.ExecutorHolder;

import reactive.AvatarUploadChain;

import rx.internal.ChannelSubscriber;

import http.HttpClient;

import request.UrlBuilder;

import api.ResponseParser;

import analytics.events.StatEvent;

import functional.ValueConsumer;

import imageloader.PhoneValidator;

import stats.StatsDispatcher;

import controller.ControllerBuilder;

import functions.RxDefaults;

import app.rx.subscribe.AdRegistry;

/**
 * The activity is its own surface listener, prepared listener and click listener. Every view wired
 * with setOnClickListener(this) lands in onClick, which branches on the view id. The player
 * callbacks for info, error, seek-complete and completion go to separate listener objects that
 * hold this activity.
 */
public class SspVideoShowActivity extends BaseActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
    public static final String TAG = SspVideoShowActivity.class.getSimpleName();
    public static final String EXTRA_VIDEO_URL = "extra.video.url";
    public static final String EXTRA_VIDEO_TYPE = "extra.video.type";
    public static final String EXTRA_COVERIMG_URL = "extra.coverimg.url";
    public static final String EXTRA_TIME_COUNT = "extra.timecount";
    /**
     * Placement label carried into each click and completion stats event as the "from" value.
     */
    public static final String EXTRA_FROM = "extra.from";
    public static final String EXTRA_AD_DATA = "extra.ad.data";

    /**
     * Passed straight to MediaPlayer.setDataSource. An empty or missing value makes onCreate call
     * finish().
     */
    private String mVideoFilePath;
    /**
     * Parsed with Uri.parse in showCoverImg once playback ends.
     */
    private String mCoverimgUrl;
    /**
     * Read from the intent with a default of 0 when the caller omitted it.
     */
    public int mTimeCount;//总时长
    public SimpleDraweeView coverImg;
    public TextView timerTv;
    /**
     * closeIcon is made visible by toCoverView. jumpIcon acts only once isTimeUp is true. muteIcon
     * toggles the player volume between 0 and 1.
     */
    public ImageView closeIcon, jumpIcon, muteIcon;//跳过、静音
    /**
     * Set to true in onDestroy. It is public, so the listener objects built with this activity can
     * read it.
     */
    public boolean mDestory;
    /**
     * The first SurfaceTexture the TextureView hands over. It is kept so that a later availability
     * callback can put the same texture back instead of building a second player.
     */
    private SurfaceTexture mSurfaceTexture;
    public TextureView mTextureView;
    /**
     * Wraps mSurfaceTexture. It is created once in initMediaPlayer and released and nulled in
     * releaseMediaPlayer.
     */
    private Surface mSurface;
    public MediaPlayer mMediaPlayer;
    /**
     * Playback position in milliseconds, saved in onPause only while the player is playing, and
     * used by onResume to seek back.
     */
    public int mCurrentPosition;
    public ProgressBar playProgress, loadProgress;

    /**
     * isCompletion decides whether finish() asks for confirmation and whether back is allowed.
     * isCompletion and isShow both go back to the caller as result extras.
     */
    public boolean isCompletion, isShow, hasReportStartPlay;
    /**
     * One-shot guard, so the completion stats event and end card in toCoverView happen at most
     * once, even if toCoverView runs again.
     */
    private boolean hasReportEndPlay;
    public boolean activityIsPause;
    public boolean reportedPlayBegin, reportedPlay5S, reportedPlay10S, reportedPlay15S, reportedPlayFinish;
    public SspAdvert mSspAdvert;
    public String from;
    public int snapPosition = 0;
    /**
     * Wall-clock start of playback in milliseconds. While it is still 0, the click and completion
     * events report a stay time of 0 seconds.
     */
    public long startPlayTime;

    /**
     * Two values for videoType. Only REWARDED_TYPE loads the reward-video action config and turns
     * on the close confirmation in finish().
     */
    public static final String REWARDED_TYPE = "rewardedvideo";
    public static final String INTERSTITIAL_TYPE = "interstitial";

    private String videoType;

    /**
     * Defaults to 5 and is replaced by readConfig with the close-icon show time from style 11 or
     * style 12, depending on the ad object type.
     */
    public int closeShowTime = 5;
    public AdCountdownTimer mXbAdTimer;

    /**
     * Stays null when the config or its feature config is missing, or when the video type is not
     * rewarded. Every reader null-checks it before use.
     */
    private SspRIConfig.ActionConfig mActionConfig;

    /**
     * Holds the pending task and the disposable of the 90 ms progress ticker. releaseMediaPlayer
     * disposes it and nulls it.
     */
    public ProgressChecker mProgressChecker;
    /**
     * While false, back presses are ignored and the jump icon does nothing.
     */
    public boolean isTimeUp;
    /**
     * Set by the mid-popup show methods and checked by showMidPop, so only one mid popup is
     * requested.
     */
    private boolean alreadyShowMidPop;
    /**
     * Set by the start-popup show methods, so toShowStartPop shows at most one start popup.
     */
    private boolean alreadyBeginShowPop;

    /**
     * The single popup slot shared by every start, mid and end popup. Each show method dismisses
     * and nulls the old one before createPop replaces it.
     */
    public PopupWindow interactivePop;
    /**
     * Root view of the layout. It anchors every popup at the bottom or centre and is the "ALL"
     * click area, whose listener is switched on or off by the click-area config.
     */
    private View container;

    /**
     * A non-null value makes fetchFeedback return at once, so repeated taps on the feedback button
     * do not start parallel requests.
     */
    public RequestCall feedbackRequest;
    private TextView feedbackBt;

    private boolean isMute = false;

    /**
     * Pulse animators for the end-card button. onDestroy cancels and nulls them.
     */
    public ObjectAnimator scaleX, scaleY;

    private View.OnTouchListener popOnTouchListener = new TouchInterceptListener(3);

    /**
     * Builds the launch intent by adding the cover URL, time count, advert, placement and video
     * type on top of the intent returned by ViewHelpers.ԫ. The advert travels as a parcelable
     * extra, because onCreate reads it with getParcelableExtra. videoType should be REWARDED_TYPE
     * or INTERSTITIAL_TYPE; any other value gets the interstitial behaviour.
     */
    public static Intent createIntent(Context context, String videoFilePath, String coverimgUrl, int timeCount, SspAdvert sspAdvert, String from,String videoType) {
        Intent intent = ViewHelpers.ԫ(context, SspVideoShowActivity.class, EXTRA_VIDEO_URL, videoFilePath);
        intent.putExtra(EXTRA_COVERIMG_URL, coverimgUrl);
        intent.putExtra(EXTRA_TIME_COUNT, timeCount);
        intent.putExtra(EXTRA_AD_DATA, sspAdvert);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_VIDEO_TYPE, videoType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ssprewardvideo);
        mVideoFilePath = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        mCoverimgUrl = getIntent().getStringExtra(EXTRA_COVERIMG_URL);
        mTimeCount = getIntent().getIntExtra(EXTRA_TIME_COUNT, 0);
        mSspAdvert = getIntent().getParcelableExtra(EXTRA_AD_DATA);
        from = getIntent().getStringExtra(EXTRA_FROM);
        // This call goes through the overridden finish() below, so for an unfinished rewarded
        // video it opens the close-confirmation dialog. The rest of onCreate still runs after the
        // call.
        if (TextUtils.isEmpty(mVideoFilePath)) {
            finish();
        }
        feedbackBt = (TextView) findViewById(R.id.feedback_bt);
        feedbackBt.setOnClickListener(this);
        container = (View) findViewById(R.id.container);
        // onClick casts each clicked view's tag to a click area for the stats event. The container
        // starts as the "ALL" area, until a popup's click-area config clears or resets it.
        container.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.ALL);
        container.setOnClickListener(this);
        mTextureView = (TextureView) findViewById(com.applovin.sdk.R.id.texture_view);
        mTextureView.setOnClickListener(this);
        playProgress = (ProgressBar) findViewById(R.id.play_progress);
        loadProgress = (ProgressBar) findViewById(R.id.load_progress);
        // Player creation waits for this listener's onSurfaceTextureAvailable, so no MediaPlayer
        // exists before the TextureView has a surface.
        mTextureView.setSurfaceTextureListener(this);
        coverImg = (SimpleDraweeView) findViewById(R.id.cover_img);
        coverImg.setOnClickListener(this);
        timerTv = (TextView) findViewById(R.id.timer_tv);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);
        jumpIcon = (ImageView) findViewById(R.id.jump_icon);
        muteIcon = (ImageView) findViewById(R.id.mute_icon);
        muteIcon.setOnClickListener(this);
        // Must run after feedbackBt is found, because readConfig may make that button visible.
        readConfig();
        // The Handler is created on the main thread in onCreate, so ShowPopTask with index 3 runs
        // there 20,000 ms (20 seconds) after the screen opens.
        new Handler().postDelayed(new ShowPopTask(this, 3), 20 * 1000);
        // Prefetch happens only when the advert has a link, the open type is 0 and the URL starts
        // with http or https. Other open types and schemes skip it.
        if (mSspAdvert != null && mSspAdvert.getAdObject() != null && mSspAdvert.getAdObject().getLink() != null) {
            String link = mSspAdvert.getAdObject().getLink().getUrl();
            int openType = mSspAdvert.getAdObject().getLink().getOpenType();
            if (!TextUtils.isEmpty(link) && openType == 0 && (URLUtil.isHttpUrl(link) || URLUtil.isHttpsUrl(link))) {
                CustomTabsController.getInstance(SspVideoShowActivity.this).prefetchUrl(this, mSspAdvert.getAdObject().getLink().getUrl());
            }
        }
    }

    //读取配置文件
    private void readConfig() {
        // Reads the video type again from the intent. Only the rewarded type continues past the
        // config checks.
        videoType = getIntent().getStringExtra(EXTRA_VIDEO_TYPE);
        // The ad config is cached in a static field on AppSettings and loaded from the
        // "key.ad_config" preference only when that cache is still null.
        if (AppSettings.sspAdvertCfg == null) {
            AppSettings.sspAdvertCfg = (SspAdvertCfg) Dispatcher.getObjectPreference(SspAdvertCfg.class, "key.ad_config");
        }
        SspAdvertCfg config = AppSettings.sspAdvertCfg;
        // With no config or no feature config, mActionConfig stays null, closeShowTime keeps its
        // default of 5 and the feedback button stays hidden.
        if (config == null || config.getFeatureConfig() == null) return;
        if (REWARDED_TYPE.equals(videoType)) {
            SspRIConfig spiriConfig = config.getFeatureConfig();
            mActionConfig = spiriConfig.getRewardVideo();
            if (mActionConfig != null) {
                if (mActionConfig.getStyles() != null) {
                    // Style 11 settings apply to RewardedVideo3AdObject and style 12 settings to
                    // RewardedVideo4AdObject. Both checks use the ad object held by the
                    // RewardedVideoManager singleton, not anything from this intent.
                    if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo3AdObject) {
                        if (mActionConfig.getStyles().getStyles11() != null)
                            closeShowTime = mActionConfig.getStyles().getStyles11().getCloseIconShowTime();
                    }
                    if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo4AdObject) {
                        if (mActionConfig.getStyles().getStyles12() != null)
                            closeShowTime = mActionConfig.getStyles().getStyles12().getCloseIconShowTime();
                    }

                }

                //判断是否需要反馈
                int intVd = 3;
                // Defaults are used when the negative-feedback block is missing: an interrupt
                // threshold of 3 and at most 1 showing.
                int totalShow = 1;
                if (mActionConfig.getGeneral() != null && mActionConfig.getGeneral().getNegFeedback() != null) {
                    intVd = mActionConfig.getGeneral().getNegFeedback().getCloseTimesThreshold();
                    totalShow = mActionConfig.getGeneral().getNegFeedback().getTotalShowTimes();
                }
                // Two counters persisted in preferences. This method reads the interrupt count and
                // writes only the show count.
                int showTimes = Dispatcher.getIntPreference("rewardedvideo.feedback.show.times", 0);
                int vdTimes = Dispatcher.getIntPreference("rewardedvideo.interrupt.times", 0);
                // Worked case with the defaults: the interrupt count is 3 and the show count is 0,
                // so the button appears and the stored show count becomes 1. On the next screen 1
                // < 1 fails, so it stays hidden. The count goes up when the button is shown, not
                // when it is tapped.
                if (vdTimes >= intVd && showTimes < totalShow) {
                    feedbackBt.setVisibility(View.VISIBLE);
                    Dispatcher.putIntPreference("rewardedvideo.feedback.show.times", showTimes + 1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityIsPause = false;
        // mCurrentPosition > 1 means onPause saved a real position. A finished video is not
        // restarted. On the first resume the player usually does not exist yet, because it waits
        // for the surface.
        if (mMediaPlayer != null && mCurrentPosition > 1 && !isCompletion) {
            if (Build.VERSION.SDK_INT >= 26) {
                com.applovin.impl.sdk.MediaPlayerSeekHelper.ޏ(mMediaPlayer, mCurrentPosition);
            } else {
                mMediaPlayer.seekTo(mCurrentPosition);
            }
            mMediaPlayer.start();
        }
        // The CountDownTimer was cancelled and dropped in onPause, so the countdown object is
        // asked to start again.
        if (mXbAdTimer != null) {
            mXbAdTimer.restartCountdown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityIsPause = true;
        // The position is saved only when the player is actually playing. A player that is still
        // preparing or already paused keeps the earlier saved value.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.pause();
        }
        if (mXbAdTimer != null) {
            // Cancelling and nulling the inner timer stops countdown ticks while the screen is in
            // the background. onResume's restartCountdown is the counterpart.
            CountDownTimer timer = mXbAdTimer.timer;
            if (timer != null) {
                timer.cancel();
            }
            mXbAdTimer.timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the screen as gone before the player, surface and ticker are released.
        mDestory = true;
        releaseMediaPlayer();
        if (scaleX != null) {
            scaleX.cancel();
            scaleX = null;
        }
        if (scaleY != null) {
            scaleY.cancel();
            scaleY = null;
        }
        // validClick is set only by toLoadingPage. A screen closed without any tracked ad click
        // sends a "no_click_exit" event with the advert's click id.
        if (!validClick) {
            AdvertApi.reportAdvertEvent("no_click_exit", mSspAdvert.getClickId());
        }


    }

    @Override
    public void finish() {
        // Leaving an unfinished rewarded video shows a centred, untitled confirmation dialog
        // instead of closing. Interstitials and finished videos take the else branch and close at
        // once.
        if (!isCompletion && REWARDED_TYPE.equals(videoType)) {
            final View view = LayoutInflater.from(SspVideoShowActivity.this).inflate(R.layout.dia_close_video, null);
            Dialog dialog = new Dialog(SspVideoShowActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window win = dialog.getWindow();
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background shows.
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setWindowAnimations(R.style.BottomActionsWindowAnim);
            win.setGravity(Gravity.CENTER);
            // The dialog width is the screen width minus the value dpToPx returns for 40. The
            // height wraps its content.
            win.setLayout(getResources().getDisplayMetrics().widthPixels - BitmapFileUtils.dpToPx(SspVideoShowActivity.this, 40.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // The resume and close buttons each get a listener object that holds the dialog. The
            // close listener also holds this activity.
            view.findViewById(R.id.resume_playing_bt).setOnClickListener(new ViewClickRouter(dialog, 26));
            view.findViewById(R.id.close_video_bt).setOnClickListener(new ActionClickListener(5, SspVideoShowActivity.this, dialog));
            dialog.show();
        } else {
            Intent intent = new Intent();
            // The caller reads whether the video completed and whether it was shown. This is the
            // only place in the file that sets a result.
            intent.putExtra("extra.iscompleted", isCompletion);
            intent.putExtra("extra.isshow", isShow);
            setResult(RESULT_OK, intent);
            super.finish();
        }

    }

    /**
     * The user confirmed leaving an unfinished rewarded video (the result is already set): the
     * screen closes without asking again.
     */
    public static void finishInterrupted(SspVideoShowActivity activity) {
        activity.finishWithoutConfirm();
    }

    private void finishWithoutConfirm() {
        // Calls the platform finish directly, so neither the confirmation dialog nor the result
        // extras from the override run.
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the video has completed or the countdown is up. Because super is
        // never called, the default back handling never runs here.
        if (isCompletion || isTimeUp) {
            finish();
        }

    }


    /**
     * Becomes true on the first tracked ad click. onDestroy reads it to decide on the no-click
     * exit event.
     */
    private boolean validClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.jump_icon:
                // Before time is up the jump icon is inert. After that it ends playback early and
                // shows the cover and end card.
                if (isTimeUp) {
                    toCoverView();
                }
                break;
            // All four ids share one path. The reported area comes from the view's tag, not its
            // id, so the same id can report different areas depending on which popup set the tag.
            // Ids not listed in the switch do nothing.
            case R.id.container:
            case R.id.down_btn_lin_start:
            case R.id.pop_c:
            case R.id.down_btn:

                long stayTime = 0L;
                if (startPlayTime > 0L) {
                    // Integer division truncates to whole seconds. For example, 9,999 ms reports 9
                    // and 10,000 ms reports 10.
                    stayTime = (System.currentTimeMillis() - startPlayTime) / 1000L;
                }
                RewardedVideoAssetClickEvent.RewardedVideoClickArea area = (RewardedVideoAssetClickEvent.RewardedVideoClickArea) v.getTag();
                RewardedVideoAssetClickEvent adCloseEvent = new RewardedVideoAssetClickEvent(area, "ssp", stayTime, mSspAdvert.getCrid(), from, mSspAdvert.getSid(), mSspAdvert.getStyleId());
                StatsDispatcher.dispatch(new StatEvent[]{adCloseEvent});
                // Every tagged click here reports the click through toLoadingPage, after the stats
                // event has been dispatched.
                toLoadingPage();
                break;
            case R.id.mute_icon:
                // Muting sets both channels to 0 and unmuting sets both to 1. The icon and flag
                // change even when no player exists yet.
                if (isMute) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(1f, 1f);
                    }
                    muteIcon.setImageResource(R.mipmap.ic_mute_on);
                    isMute = false;
                } else {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setVolume(0, 0);
                    }
                    muteIcon.setImageResource(R.mipmap.ic_mute_off);
                    isMute = true;
                }
                break;
            case R.id.feedback_bt:
                fetchFeedback();
                break;
        }
    }

    /**
     * 创建弹框
     */
    private void createPop(View view, int dpMargin, int popHeight) {
        // The popup width is the full screen width. With a positive margin it becomes the screen
        // width minus dpToPx of that margin; a margin of 0 keeps it full width. popHeight is
        // passed as a layout constant such as WRAP_CONTENT or MATCH_PARENT.
        int width = getResources().getDisplayMetrics().widthPixels;
        if (dpMargin > 0) {
            int BondSize = getResources().getDisplayMetrics().widthPixels - BitmapFileUtils.dpToPx(SspVideoShowActivity.this, dpMargin);
            width = BondSize;
        }
        interactivePop = new PopupWindow(view, width, popHeight);
        interactivePop.setAnimationStyle(R.style.pop_form_bottom_animation);
        // The popup gets an empty ColorDrawable as its background.
        interactivePop.setBackgroundDrawable(new ColorDrawable());
        interactivePop.setTouchable(true);
        interactivePop.setOutsideTouchable(false);
        // A non-focusable popup leaves key events, including back, with the activity, so
        // onBackPressed still decides whether leaving is allowed.
        interactivePop.setFocusable(false);
        interactivePop.setTouchInterceptor(popOnTouchListener);
    }

    private void fetchFeedback() {
        // Only one feedback request is kept. While feedbackRequest is set, taps are ignored.
        if (feedbackRequest != null) return;

        CallbackDispatcher callback = new CallbackDispatcher(this, 13);
        RequestCall request;
        // With no configured API host the request stays null. feedbackRequest is then left null,
        // so a later tap tries again.
        if (AppSettings.getApiServer() != null && !TextUtils.isEmpty(AppSettings.getApiServer().getHost())) {
            String url = "https://" + AppSettings.getApiServer().getHost() + "/api/feedback/content/list";
            UrlBuilder urlBuilder = new UrlBuilder(url);
            String requestUrl = (String) urlBuilder.url;
            // The query parameters come from UrlBuilder.buildParams and are sent apart from the
            // bare URL string.
            String params = urlBuilder.buildParams().toString();
            Object parserDefaults = ResponseParser.DEFAULT;
            String[] dataPath = {"data"};
            // The parser is given the VideoFeedBackBean array type and the single-key path "data".
            // Results go to the CallbackDispatcher built with this activity.
            request = HttpClient.request(requestUrl, params, new ResponseParser(VideoFeedBackBean[].class, dataPath), callback);
        } else {
            request = null;
        }
        feedbackRequest = request;
    }

    /**
     * Adds one centred, 18-size text row per feedback bean, with 10 dp above and below each row.
     * Each row's listener holds the dialog and its bean. An empty array gives a dialog with no
     * rows.
     */
    public final void showFeedbackDia(final VideoFeedBackBean[] videoFeedBackBeans) {
        Dialog dialog = new Dialog(SspVideoShowActivity.this);
        View root = LayoutInflater.from(SspVideoShowActivity.this).inflate(R.layout.dia_video_feedback, null);
        LinearLayout c = (LinearLayout) root.findViewById(R.id.feed_back_c);
        for (final VideoFeedBackBean t : videoFeedBackBeans) {
            TextView textView = new TextView(this);
            textView.setTextColor(Color.parseColor("#1E1E1E"));
            textView.setText(t.getTitle());
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtils.dp(this, 10);
            lp.topMargin = DensityUtils.dp(this, 10);
            c.addView(textView, lp);
            textView.setOnClickListener(new FeedbackClickListener(this, dialog, t));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.BottomActionsWindowAnim);
        win.setGravity(Gravity.CENTER);
        win.setLayout(getResources().getDisplayMetrics().widthPixels - BitmapFileUtils.dpToPx(SspVideoShowActivity.this, 40.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // TextureView can report a new availability after its surface was recreated. Because
        // onSurfaceTextureDestroyed returns false, the old texture is not released, so it is put
        // back and the existing player keeps drawing to it.
        if (null == mSurfaceTexture) {
            mSurfaceTexture = surface;
            initMediaPlayer();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    public void releaseMediaPlayer() {
        // The player is stopped inside a try block, because stop() throws on a player in an
        // invalid state (idle, initialised or in error); it is released either way.
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each resource is nulled after release, so calling this twice, as toCoverView does,
            // releases nothing twice.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (null != mSurface) {
            mSurface.release();
            mSurface = null;
        }
        if (null != mProgressChecker) {
            mProgressChecker.dispose();
            mProgressChecker = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, so
        // mSurfaceTexture stays usable for onSurfaceTextureAvailable to attach again.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void initMediaPlayer() {
        // A player is built only when none exists. Its listeners are attached before prepareAsync,
        // so no prepare or error callback is missed.
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnInfoListener(new PlayerInfoListener(this));
            mMediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
            mMediaPlayer.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
            mMediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
            try {
                if (null == mSurface)
                    mSurface = new Surface(mSurfaceTexture);
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(mVideoFilePath);
                // Preparing is asynchronous; onPrepared starts playback later.
                mMediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException e) {
                // On a failed setup, the ticker state is cleared and the screen goes straight to
                // the cover view, so the end card still appears without any playback.
                if (null != mProgressChecker) {
                    mProgressChecker.pending = null;
                    mProgressChecker.dispose();
                }
                e.printStackTrace();
                toCoverView();
            }
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The progress checker is created lazily on the first prepare. releaseMediaPlayer disposes
        // it and nulls it.
        if (mProgressChecker == null) {
            mProgressChecker = new ProgressChecker();
        }
        mp.start();
        startProgressChecker();
    }

    private void startProgressChecker() {
        if (null != playProgress) {
            playProgress.setVisibility(View.VISIBLE);
            // Progress uses a scale of 10000, so a bar value of 5000 fills half the bar.
            playProgress.setMax(10000);
        }
        if (mProgressChecker != null) {
            // The pending task is set and the old subscription disposed before the new ticker is
            // subscribed, so the new subscriber is the one stored on the checker.
            mProgressChecker.pending = new DispatchTask((Object) this, 11);
            mProgressChecker.dispose();
            // 每90毫秒刷新一次播放进度
            AvatarUploadChain ticker = AvatarUploadChain.interval(90L, 90L, TimeUnit.MILLISECONDS, ExecutorHolder.computation);
            MultiTypeCallback onTick = new MultiTypeCallback(mProgressChecker, 13);
            ValueConsumer onError = RxDefaults.errorConsumer;
            EmptyAction onComplete = RxDefaults.emptyAction;
            ChannelSubscriber subscriber = new ChannelSubscriber(onTick, onError, onComplete);
            ticker.subscribe(subscriber);
            // Storing the subscriber lets releaseMediaPlayer stop the ticker through
            // ProgressChecker.dispose.
            mProgressChecker.disposable = subscriber;
        }
    }

    /**
     * 计数结束 显示封面页
     */
    public final void toCoverView() {
        // Stops playback and drops the countdown before the cover is shown. mXbAdTimer becomes
        // null, so later onPause and onResume calls skip the timer.
        releaseMediaPlayer();
        if (mXbAdTimer != null) {
            CountDownTimer timer = mXbAdTimer.timer;
            if (timer != null) {
                timer.cancel();
            }
        }
        mXbAdTimer = null;
        // After playback only the close icon stays. The timer text, jump and mute controls are
        // removed.
        closeIcon.setVisibility(View.VISIBLE);
        timerTv.setVisibility(View.GONE);
        jumpIcon.setVisibility(View.GONE);
        muteIcon.setVisibility(View.GONE);

        closeIcon.setOnClickListener(this);
        releaseMediaPlayer();
        closeIcon.setOnClickListener(this);
        showCoverImg();
        // The completion report and end card run at most once per screen. Which end card appears
        // depends on the ad object type; other types get the cover image only.
        if (!hasReportEndPlay) {
            hasReportEndPlay = true;
            long stayTime = 0L;
            if (startPlayTime > 0L) {
                stayTime = (System.currentTimeMillis() - startPlayTime) / 1000L;
            }
            RewardedVideoCompleteEvent completeEvent = new RewardedVideoCompleteEvent("ssp", mSspAdvert.getCrid(), stayTime, from, mSspAdvert.getSid());
            StatsDispatcher.dispatch(new StatEvent[]{completeEvent});
            if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo1AdObject) {
                RewardedVideo1AdObject rewardedVideoAdObject = (RewardedVideo1AdObject) RewardedVideoManager.getInstance().adObject;
                // Type 1 shows title, description and a button with a download icon.
                showType9Or10EndPop(rewardedVideoAdObject.getAdAvatar(), rewardedVideoAdObject.getTitle(), rewardedVideoAdObject.getDesc(), rewardedVideoAdObject.getButton(), true);
            }
            if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo2AdObject) {
                RewardedVideo2AdObject rewardedVideoAdObject = (RewardedVideo2AdObject) RewardedVideoManager.getInstance().adObject;
                // Type 2 passes its title into the description slot, leaves the title empty, which
                // hides it, and shows no download icon.
                showType9Or10EndPop(rewardedVideoAdObject.getAdAvatar(), null, rewardedVideoAdObject.getTitle(), rewardedVideoAdObject.getButton(), false);
            }
            if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo3AdObject) {
                RewardedVideo3AdObject rewardedVideoAdObject = (RewardedVideo3AdObject) RewardedVideoManager.getInstance().adObject;
                showType11EndPop(rewardedVideoAdObject);
            }
            if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo4AdObject) {
                RewardedVideo4AdObject rewardedVideoAdObject = (RewardedVideo4AdObject) RewardedVideoManager.getInstance().adObject;
                showType12EndPop(rewardedVideoAdObject);
            }
        }

    }

    /**
     * Shows the cover view and loads the cover URL through a controller with animation autoplay
     * on. CoverImageListener receives the load callbacks.
     */
    private void showCoverImg() {
        coverImg.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(mCoverimgUrl);
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.fromUri(uri);
        imageRequestBuilder.setup();
        ImageRequest request = imageRequestBuilder.build();


        ControllerBuilder controllerBuilder = PhoneValidator.instance.newController();
        controllerBuilder.autoPlayAnimations = true;
        controllerBuilder.imageRequest = request;
        controllerBuilder.controllerListener = new CoverImageListener(this);

        coverImg.setController(controllerBuilder.build());
    }

    /**
     * Only records the click, whatever its name suggests. It marks validClick, reports the click,
     * fires any click tracker URLs and sends the CPI click record. With a null advert only
     * validClick changes.
     */
    private void toLoadingPage() {
        validClick = true;
        if (mSspAdvert != null) {
            AdEventHelper.reportClick(mSspAdvert, null);
            String[] clickMonitorUrls = mSspAdvert.getClickTrackers();
            if (clickMonitorUrls != null) {
                AdRegistry.getInstance().trackUrls(clickMonitorUrls);
            }
            CpiActiveManager.getInstance().trackCpiClick(mSspAdvert);
        }
    }

    public final void toShowStartPop() {
        // Each branch is skipped once a start popup has been shown, so repeated calls show nothing
        // new.
        if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo1AdObject && !alreadyBeginShowPop) {
            showType9StartPop((RewardedVideo1AdObject) RewardedVideoManager.getInstance().adObject);
        }
        if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo2AdObject && !alreadyBeginShowPop) {
            showType10StartPop((RewardedVideo2AdObject) RewardedVideoManager.getInstance().adObject);
        }
        if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo3AdObject && !alreadyBeginShowPop) {
            RewardedVideo3AdObject rewardedVideoAdObject = (RewardedVideo3AdObject) RewardedVideoManager.getInstance().adObject;
            // A missing title or button becomes an empty string, and showType11Or12StartPop then
            // keeps the layout's own text.
            String title = rewardedVideoAdObject.getTitle() != null ? rewardedVideoAdObject.getTitle().getText() : "";
            String button = rewardedVideoAdObject.getButton() != null ? rewardedVideoAdObject.getButton().getText() : "";
            // Without a usable style 11 click-area list, only the area outside the ad is
            // clickable. A configured list must be non-empty to replace this default.
            SspRIConfig.StylesItem.ClickAreas areas[] = {SspRIConfig.StylesItem.ClickAreas.V2NONADAREA};
            if (mActionConfig != null && mActionConfig.getStyles() != null && mActionConfig.getStyles().getStyles11() != null) {
                if (mActionConfig.getStyles().getStyles11().getClickAreas() != null && mActionConfig.getStyles().getStyles11().getClickAreas().length > 0)
                    areas = mActionConfig.getStyles().getStyles11().getClickAreas();
            }
            showType11Or12StartPop(title, button, areas);
        }
        if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo4AdObject && !alreadyBeginShowPop) {
            RewardedVideo4AdObject rewardedVideoAdObject = (RewardedVideo4AdObject) RewardedVideoManager.getInstance().adObject;
            String title = rewardedVideoAdObject.getTitle() != null ? rewardedVideoAdObject.getTitle().getText() : "";
            String button = rewardedVideoAdObject.getButton() != null ? rewardedVideoAdObject.getButton().getText() : "";
            // Same default as type 3, but read from the style 12 config.
            SspRIConfig.StylesItem.ClickAreas areas[] = {SspRIConfig.StylesItem.ClickAreas.V2NONADAREA};
            if (mActionConfig != null && mActionConfig.getStyles() != null && mActionConfig.getStyles().getStyles12() != null) {
                if (mActionConfig.getStyles().getStyles12().getClickAreas() != null && mActionConfig.getStyles().getStyles12().getClickAreas().length > 0)
                    areas = mActionConfig.getStyles().getStyles12().getClickAreas();
            }
            showType11Or12StartPop(title, button, areas);
        }
    }

    /**
     * The pop_c container is tagged FBBANNER, but only the start button row and the download
     * button get click listeners here, and both report BBANNERBUTTON.
     */
    private void showType9StartPop(RewardedVideo1AdObject rewardedVideoAdObject) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_start_pop1, null);
        LinearLayout lin = (LinearLayout) rootView.findViewById(R.id.pop_c);
        lin.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNER);
        lin.setBackgroundResource(R.drawable.bg_rewardvideo_pop2);

        LinearLayout linStart = (LinearLayout) rootView.findViewById(R.id.down_btn_lin_start);
        linStart.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.BBANNERBUTTON);
        linStart.setOnClickListener(this);

        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);
        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.BBANNERBUTTON);
        downBtn.setOnClickListener(this);

        if (rewardedVideoAdObject.getAdAvatar() != null) {
            NewsAdapter.setImageUri(avatarIv, rewardedVideoAdObject.getAdAvatar().getImage(), true, true, 0, 0);
        }
        if (rewardedVideoAdObject.getTitle() != null) {
            titleTv.setText(rewardedVideoAdObject.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (rewardedVideoAdObject.getDesc() != null) {
            descTv.setText(rewardedVideoAdObject.getDesc().getText());
        }
        if (rewardedVideoAdObject.getButton() != null) {
            downBtn.setText(rewardedVideoAdObject.getButton().getText());
        }
        // A margin of 32 makes the popup narrower than the screen. It is anchored to the bottom of
        // the container.
        createPop(rootView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactivePop.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        alreadyBeginShowPop = true;
    }

    /**
     * Unlike the start popup, the download button reports FBBANNERBUTTON, and a missing
     * description hides its view.
     */
    public final void showType9MidPop(RewardedVideo1AdObject rewardedVideoAdObject) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_mid_pop, null);
        LinearLayout lin = (LinearLayout) rootView.findViewById(R.id.pop_c);
        lin.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNER);
        lin.setBackgroundResource(R.drawable.bg_rewardvideo_pop2);

        LinearLayout linStart = (LinearLayout) rootView.findViewById(R.id.down_btn_lin_start);
        linStart.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.BBANNERBUTTON);
        linStart.setOnClickListener(this);

        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);
        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNERBUTTON);
        downBtn.setOnClickListener(this);

        if (rewardedVideoAdObject.getAdAvatar() != null) {
            NewsAdapter.setImageUri(avatarIv, rewardedVideoAdObject.getAdAvatar().getImage(), true, true, 0, 0);
        }
        if (rewardedVideoAdObject.getTitle() != null) {
            titleTv.setText(rewardedVideoAdObject.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (rewardedVideoAdObject.getDesc() != null) {
            descTv.setText(rewardedVideoAdObject.getDesc().getText());
        } else {
            descTv.setVisibility(View.GONE);
        }
        if (rewardedVideoAdObject.getButton() != null) {
            downBtn.setText(rewardedVideoAdObject.getButton().getText());
        }
        createPop(rootView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactivePop.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        alreadyShowMidPop = true;
    }

    /**
     * isShowDown controls only the download icon on the button. The whole end-card root reports
     * FINISHBANNER when tapped.
     */
    private void showType9Or10EndPop(AdAsset.Icon icon, AdAsset.Text title, AdAsset.Text desc, AdAsset.Button button, boolean isShowDown) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_end_pop, null);

        View lin = rootView;
        lin.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FINISHBANNER);
        lin.setOnClickListener(this);

        LinearLayout linStart = (LinearLayout) rootView.findViewById(R.id.down_btn_lin_start);
        linStart.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.BBANNERBUTTON);
        linStart.setOnClickListener(this);

        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);

        if (icon != null) {
            NewsAdapter.setImageUri(avatarIv, icon.getImage(), true, true, 0, 0);
        }
        if (title != null) {
            titleTv.setText(title.getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (desc != null) {
            descTv.setText(desc.getText());
        }
        if (button != null) {
            downBtn.setText(button.getText());
        }

        if (isShowDown) {
            downBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down_icon, 0, 0, 0);
        } else {
            downBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Each cycle lasts 1000 ms with keyframes 1, 0.7, 1 and repeats forever. With the linear
        // interpolator, at 250 ms the scale is halfway from 1 to 0.7, which is 0.85.
        scaleX = ObjectAnimator.ofFloat(linStart, "scaleX", 1f, 0.7f, 1f);
        scaleY = ObjectAnimator.ofFloat(linStart, "scaleY", 1f, 0.7f, 1f);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(1000);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(1000);
        scaleY.setInterpolator(new LinearInterpolator());
        scaleX.start();
        scaleY.start();

        createPop(rootView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactivePop.showAtLocation(container, Gravity.BOTTOM, 0, 0);
    }


    /**
     * The type 10 start popup has no separate button row. Only the download button is clickable,
     * reporting FBBANNERBUTTON.
     */
    private void showType10StartPop(RewardedVideo2AdObject rewardedVideo2AdObject) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_start_pop2, null);
        ConstraintLayout lin = (ConstraintLayout) rootView.findViewById(R.id.pop_c);
        lin.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNER);
        lin.setBackgroundResource(R.drawable.bg_rewardvideo_pop2);
        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);
        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNERBUTTON);
        downBtn.setOnClickListener(this);
        if (rewardedVideo2AdObject.getAdAvatar() != null) {
            NewsAdapter.setImageUri(avatarIv, rewardedVideo2AdObject.getAdAvatar().getImage(), true, true, 0, 0);
        }
        if (rewardedVideo2AdObject.getTitle() != null) {
            titleTv.setText(rewardedVideo2AdObject.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (rewardedVideo2AdObject.getDesc() != null) {
            descTv.setText(rewardedVideo2AdObject.getDesc().getText());
        }
        if (rewardedVideo2AdObject.getButton() != null) {
            downBtn.setText(rewardedVideo2AdObject.getButton().getText());
        }
        createPop(rootView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactivePop.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        alreadyBeginShowPop = true;
    }


    public final void showType11MidPop(RewardedVideo3AdObject rewardedVideoAdObject) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        // The type 11 mid popup defaults to both areas, outside and inside the ad, when no style
        // 11 list is configured. The other popups default to the outside area only.
        SspRIConfig.StylesItem.ClickAreas areas[] = {SspRIConfig.StylesItem.ClickAreas.V2NONADAREA, SspRIConfig.StylesItem.ClickAreas.V2ADAREA};
        if (mActionConfig != null && mActionConfig.getStyles() != null && mActionConfig.getStyles().getStyles11() != null) {
            if (mActionConfig.getStyles().getStyles11().getClickAreas() != null && mActionConfig.getStyles().getStyles11().getClickAreas().length > 0)
                areas = mActionConfig.getStyles().getStyles11().getClickAreas();
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_mid_pop2, null);
        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);
        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNERBUTTON);
        downBtn.setOnClickListener(this);
        // The container's click is cleared first, so it is clickable only if the list names
        // V2NONADAREA. For example, a list of only V2ADAREA leaves the video area dead and makes
        // the popup root report FBBANNER.
        container.setTag(null);
        container.setOnClickListener(null);
        for (SspRIConfig.StylesItem.ClickAreas clickAreas : areas) {
            if (clickAreas != null && clickAreas.equals(SspRIConfig.StylesItem.ClickAreas.V2NONADAREA)) {
                container.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.ALL);
                container.setOnClickListener(this);
            }
            if (clickAreas != null && clickAreas.equals(SspRIConfig.StylesItem.ClickAreas.V2ADAREA)) {
                rootView.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNER);
                rootView.setOnClickListener(this);
            }
        }

        View closeIcon = rootView.findViewById(R.id.type11_mid_close_icon);
        // The popup's own close icon gets a listener holding this activity, the ad object and the
        // chosen areas.
        closeIcon.setOnClickListener(new Type11ClickListener(this, rewardedVideoAdObject, areas));

        if (rewardedVideoAdObject.getAdAvatar() != null) {
            NewsAdapter.setImageUri(avatarIv, rewardedVideoAdObject.getAdAvatar().getImage(), true, true, 0, 0);
        }
        if (rewardedVideoAdObject.getTitle() != null) {
            titleTv.setText(rewardedVideoAdObject.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (rewardedVideoAdObject.getButton() != null) {
            downBtn.setText(rewardedVideoAdObject.getButton().getText());
        }
        createPop(rootView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactivePop.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        alreadyShowMidPop = true;
    }


    public final void showType12MidPop(RewardedVideo4AdObject rewardedVideoAdObject) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        SspRIConfig.StylesItem.ClickAreas areas[] = {SspRIConfig.StylesItem.ClickAreas.V2NONADAREA};
        if (mActionConfig != null && mActionConfig.getStyles() != null && mActionConfig.getStyles().getStyles12() != null) {
            if (mActionConfig.getStyles().getStyles12().getClickAreas() != null && mActionConfig.getStyles().getStyles12().getClickAreas().length > 0)
                areas = mActionConfig.getStyles().getStyles12().getClickAreas();
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_mid_pop3, null);
        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.dec_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);
        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNERBUTTON);
        downBtn.setOnClickListener(this);
        container.setTag(null);
        container.setOnClickListener(null);
        for (SspRIConfig.StylesItem.ClickAreas clickAreas : areas) {
            if (clickAreas != null && clickAreas.equals(SspRIConfig.StylesItem.ClickAreas.V2NONADAREA)) {
                container.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.ALL);
                container.setOnClickListener(this);
            }
            if (clickAreas != null && clickAreas.equals(SspRIConfig.StylesItem.ClickAreas.V2ADAREA)) {
                rootView.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNER);
                rootView.setOnClickListener(this);
            }
        }

        View closeIcon = rootView.findViewById(R.id.type12_mid_close_icon);
        closeIcon.setOnClickListener(new Type12ClickListener(this, rewardedVideoAdObject, areas));

        if (rewardedVideoAdObject.getAdAvatar() != null) {
            NewsAdapter.setImageUri(avatarIv, rewardedVideoAdObject.getAdAvatar().getImage(), true, true, 0, 0);
        }
        if (rewardedVideoAdObject.getTitle() != null) {
            titleTv.setText(rewardedVideoAdObject.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (rewardedVideoAdObject.getDesc() != null) {
            descTv.setText(rewardedVideoAdObject.getDesc().getText());
        } else {
            descTv.setVisibility(View.GONE);
        }

        if (rewardedVideoAdObject.getButton() != null) {
            downBtn.setText(rewardedVideoAdObject.getButton().getText());
        }
        // A margin of 0 gives a full-width popup. The description is read from the dec_tv id of
        // this layout.
        createPop(rootView, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactivePop.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        alreadyShowMidPop = true;
    }


    /**
     * 显示类型11/12的开始弹框，areas决定可点击的区域
     */
    public final void showType11Or12StartPop(String title, String button, SspRIConfig.StylesItem.ClickAreas[] areas) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_start_pop3, null);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);
        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.BBANNERBUTTON);
        downBtn.setOnClickListener(this);
        container.setTag(null);
        container.setOnClickListener(null);
        for (SspRIConfig.StylesItem.ClickAreas clickAreas : areas) {
            if (clickAreas != null && clickAreas.equals(SspRIConfig.StylesItem.ClickAreas.V2NONADAREA)) {
                container.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.ALL);
                container.setOnClickListener(this);
            }
            if (clickAreas != null && clickAreas.equals(SspRIConfig.StylesItem.ClickAreas.V2ADAREA)) {
                rootView.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.BBANNER);
                rootView.setOnClickListener(this);
            }
        }
        if (!TextUtils.isEmpty(title))
            titleTv.setText(title);
        if (!TextUtils.isEmpty(button))
            downBtn.setText(button);
        createPop(rootView, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        interactivePop.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        alreadyBeginShowPop = true;
    }


    private void showType11EndPop(RewardedVideo3AdObject rewardedVideoAdObject) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        SspRIConfig.LastOverlayAd lastOverlayAd = null;
        if (mActionConfig != null && mActionConfig.getStyles() != null && mActionConfig.getStyles().getStyles11() != null) {
            lastOverlayAd = mActionConfig.getStyles().getStyles11().getLastOverlayAd();
        }
        // The activity's close icon is hidden for this end card. The popup carries its own close
        // icon, wired to a ViewClickRouter holding this activity.
        closeIcon.setVisibility(View.GONE);
        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_end_pop2, null);
        LinearLayout lin = (LinearLayout) rootView.findViewById(R.id.pop_c);
        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);
        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FINISHBANNERBUTTON);
        downBtn.setOnClickListener(this);
        // When the config allows the play area to be clickable, the whole container reports ALL.
        // Otherwise the container goes dead and only the popup's pop_c row reports FINISHBANNER.
        if (lastOverlayAd != null && lastOverlayAd.isPlayAreaClickable()) {
            container.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.ALL);
            container.setOnClickListener(this);
        } else {
            container.setTag(null);
            container.setOnClickListener(null);
            lin.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FINISHBANNER);
            lin.setOnClickListener(this);
        }
        View closeIcon = rootView.findViewById(R.id.type12_mid_close_icon);
        closeIcon.setOnClickListener(new ViewClickRouter(this, 25));
        if (rewardedVideoAdObject.getAdAvatar() != null) {
            NewsAdapter.setImageUri(avatarIv, rewardedVideoAdObject.getAdAvatar().getImage(), true, true, 0, 0);
        }
        if (rewardedVideoAdObject.getTitle() != null) {
            titleTv.setText(rewardedVideoAdObject.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (rewardedVideoAdObject.getDesc() != null) {
            descTv.setText(rewardedVideoAdObject.getDesc().getText());
        }
        if (rewardedVideoAdObject.getButton() != null) {
            downBtn.setText(rewardedVideoAdObject.getButton().getText());
        }
        scaleX = ObjectAnimator.ofFloat(downBtn, "scaleX", 1f, 0.7f, 1f);
        scaleY = ObjectAnimator.ofFloat(downBtn, "scaleY", 1f, 0.7f, 1f);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(1000);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(1000);
        scaleY.setInterpolator(new LinearInterpolator());
        scaleX.start();
        scaleY.start();
        // The popup is full width and fills the height. It is anchored at the bottom unless the
        // config sets the MIDDLE position, which centres it.
        createPop(rootView, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        int gravity = Gravity.BOTTOM;
        if (lastOverlayAd != null && SspRIConfig.LastOverlayAd.ShowPosition.MIDDLE.equals(lastOverlayAd.getPosition())) {
            gravity = Gravity.CENTER;
        }
        interactivePop.showAtLocation(container, gravity, 0, 0);
    }


    private void showType12EndPop(RewardedVideo4AdObject rewardedVideoAdObject) {
        if (interactivePop != null) {
            interactivePop.dismiss();
            interactivePop = null;
        }
        SspRIConfig.LastOverlayAd lastOverlayAd = null;
        if (mActionConfig != null && mActionConfig.getStyles() != null && mActionConfig.getStyles().getStyles12() != null) {
            lastOverlayAd = mActionConfig.getStyles().getStyles12().getLastOverlayAd();
        }

        View rootView = LayoutInflater.from(this).inflate(R.layout.rewardvideo_end_pop3, null);
        // The popup root gets the click listener with no tag set here. The play area becomes
        // clickable only when the config allows it.
        rootView.setOnClickListener(this);
        SimpleDraweeView avatarIv = (SimpleDraweeView) rootView.findViewById(R.id.app_icon);
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        TextView downBtn = (TextView) rootView.findViewById(R.id.down_btn);

        downBtn.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FINISHBANNERBUTTON);
        downBtn.setOnClickListener(this);
        if (lastOverlayAd != null && lastOverlayAd.isPlayAreaClickable()) {
            container.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.ALL);
            container.setOnClickListener(this);
        } else {
            container.setTag(null);
            container.setOnClickListener(null);
        }
        if (rewardedVideoAdObject.getAdAvatar() != null) {
            NewsAdapter.setImageUri(avatarIv, rewardedVideoAdObject.getAdAvatar().getImage(), true, true, 0, 0);
        }
        if (rewardedVideoAdObject.getTitle() != null) {
            titleTv.setText(rewardedVideoAdObject.getTitle().getText());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (rewardedVideoAdObject.getDesc() != null) {
            descTv.setText(rewardedVideoAdObject.getDesc().getText());
        }
        if (rewardedVideoAdObject.getButton() != null) {
            downBtn.setText(rewardedVideoAdObject.getButton().getText());
        }
        scaleX = ObjectAnimator.ofFloat(downBtn, "scaleX", 1f, 0.7f, 1f);
        scaleY = ObjectAnimator.ofFloat(downBtn, "scaleY", 1f, 0.7f, 1f);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(1000);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(1000);
        scaleY.setInterpolator(new LinearInterpolator());
        scaleX.start();
        scaleY.start();
        createPop(rootView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The type 12 end card defaults to the centre and moves to the bottom only when the config
        // says BOTTOM, the opposite default from type 11. A margin of 32 keeps it narrower than
        // the screen.
        int gravity = Gravity.CENTER;
        if (lastOverlayAd != null && SspRIConfig.LastOverlayAd.ShowPosition.BOTTOM.equals(lastOverlayAd.getPosition())) {
            gravity = Gravity.BOTTOM;
        }
        interactivePop.showAtLocation(container, gravity, 0, 0);
    }


    /**
     * 播放超过2秒（类型9）或5秒（类型11、12）后显示中途弹框
     */
    public final void showMidPop(long timeCount) {
        if (!alreadyShowMidPop) {
            if (timeCount > 2 * 1000) {
                if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo1AdObject) {
                    container.post(new ShowPopTask(this, 0));
                }
                if (timeCount > 5 * 1000) {
                    if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo3AdObject) {
                        container.post(new ShowPopTask(this, 1));
                    } else if (RewardedVideoManager.getInstance().adObject instanceof RewardedVideo4AdObject) {
                        container.post(new ShowPopTask(this, 2));
                    }
                }
            }
        }
    }
}
