/*
 * Plays one short-video news item as a page of a swipeable list and handles the likes, comments,
 * sharing and advert panel around it. onCreate reads the News, position and list flag from the
 * arguments. onViewCreated finds the views and builds a VideoPlayer into the video container,
 * showing the network cover until a first frame from a cached file replaces it. onStart registers
 * the fragment with MultiTypeCallback's listener list, onResume starts playback and schedules the
 * advert panel, onPause pauses and hides the panel, and onDestroyView unregisters the fragment and
 * recycles the frame. Play statistics build up in mShortVideoPlayInfo and are sent when another
 * position starts playing or an advert is clicked, while player events are passed on to
 * activityMediaCallback.
 */
package com.xb.topnews.views.shortvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.ShareHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.FeedsActionEvent;
import com.xb.topnews.statsevent.ShortVideoActionStat;
import com.xb.topnews.statsevent.adevent.shortvideo.ShortVideoAdvertClickStat;
import com.calvedor.views.BaseFragment;
import com.calvedor.views.CpiActiveManager;
import com.xb.topnews.views.comment.CommentEditorActivity;
import com.xb.topnews.views.comment.CommentOptionsFragment;
import com.xb.topnews.widget.DoLikeAnimConstraintLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.rx.subscribe.AdRegistry;
import io.reactivex.disposables.Disposable;
import sharebase.FacebookShareCallbackManager;
import app.http.StatusBarUtils;
import app.reward2.ClickLikeListener;
import app.advert.stat.CommentApi;
import app.advert.stat.ContentType;
import app.media.Dispatcher;
import reactive.Observable;
import mainthread.MainScheduler;
import app.share.ShareDispatcher;
import singletons.ExecutorHolder;
import stats.StatsDispatcher;
import app.ads.AdHelper;
import app.ads.GlobeVideoListener;
import app.ads.MultiTypeCallback;
import app.ads.VideoCallback;
import app.ads.VideoPlayer;

public class ShortVideoPlayFragment extends BaseFragment implements View.OnClickListener, CommentActionCallback,
        ClickLikeListener, VideoCallback, GlobeVideoListener {
    public static final String ACTIVITY_CALLBACK_KEY = "callback_activity";
    private static final String FRAGMENT_CALLBACK_KEY = "callback_fragment";
    private static final String TAG = ShortVideoPlayFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXRA_PLAY_NEWS = "exra.play.news";
    private static final String EXRA_PLAY_NEWS_INDEX = "exra.play.news.index";
    /**
     * Read in onCreate with a default of true, so a fragment built by the two-argument newInstance
     * acts as a list page.
     */
    private static final String EXRA_IS_LIST = "exra.is.video.list";
    /**
     * Created in onViewCreated only when mNews is non-null, and it gets a video only when the news
     * has a video description; the lifecycle methods and player callbacks read its flags and
     * counters directly.
     */
    VideoPlayer mYPlayer;
    SeekBar videoProgressSeekbar;
    /**
     * While true, onProgress leaves both the seek bar and the recommend check alone.
     */
    boolean seekBarTouch;
    /**
     * Parceled from the arguments in onCreate; its like, comment, read, impression, click and
     * report flags are changed in place as the user acts.
     */
    News mNews;
    TextView seektimeTv;
    TextView videoTitle;
    ImageView startIcon;
    private TextView likeTv;
    private ImageView likeImg;
    private TextView commentTv;
    private TextView shareTv;
    private TextView nextTv;
    private SimpleDraweeView coverImg;
    private TextView commentC;
    private Button btnAd;
    private Button btnBg;
    private TextView tvAdTitle;
    private TextView tvAdDesc;
    private ImageView ivAdIcon;
    private TextView tvAdTag;
    private ConstraintLayout clAdParent;
    private ProgressBar loadProgressbar;
    private FrameLayout flVideoParent;
    private FrameLayout videoContainer;
    private DoLikeAnimConstraintLayout mDoLikeAnimConstraintLayout;
    private CommentPopupWindow commentPopup;
    private ConstraintLayout container;
    /**
     * Position of this page in the list: compared with the playing position in onGlobeVideoPlay,
     * passed to the player, and used to limit the slide tip to the first three pages.
     */
    private int index;
    /**
     * True from onResume until onPause.
     */
    private boolean mResumed = false;
    /**
     * Receives a copy of every VideoCallback event; cleared in onDestroy so no event reaches it
     * afterwards.
     */
    private VideoCallback activityMediaCallback;
    /**
     * Holds the delayed advert-panel chain from initAdInfo so onDestroy can cancel it before it
     * touches views.
     */
    private Disposable mDisposable;
    /**
     * Per-view statistics record created in onViewCreated; click handlers set its action fields,
     * dealPlayInfo fills the playback fields, and reportVideoData and reportClickData send it.
     */
    private ShortVideoActionStat.ShortVideoPlayInfo mShortVideoPlayInfo;
    private boolean isList;
    /**
     * Frame taken from a cached video file; kept so onDestroyView can recycle it.
     */
    private Bitmap firstFrame;
    private int mVideoWidth;
    private int mVideoHeight;

    /****------分享回调------*****/
    Channel mChannel;
    /**
     * Created on the first share and reused for later ones.
     */
    private ShareDispatcher mShareCallbackManager;

    /**
     * Leaves the list flag out of the arguments, so onCreate falls back to true.
     */
    public static ShortVideoPlayFragment newInstance(News news, int position) {
        ShortVideoPlayFragment fragment = new ShortVideoPlayFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXRA_PLAY_NEWS, news);
        args.putInt(EXRA_PLAY_NEWS_INDEX, position);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShortVideoPlayFragment newInstance(News news, int position, boolean isList) {
        ShortVideoPlayFragment fragment = new ShortVideoPlayFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXRA_PLAY_NEWS, news);
        args.putInt(EXRA_PLAY_NEWS_INDEX, position);
        args.putBoolean(EXRA_IS_LIST, isList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills title, comment and share counts from mNews; animated is passed on to updateLikeTv to
     * control the like icon's scale pulse.
     */
    final void refreshUI(boolean animated) {
        videoTitle.setText(mNews.getTitle());
        commentTv.setText(String.valueOf(mNews.getCommentNum()));
        shareTv.setText(String.valueOf(mNews.getShareNum()));
        updateLikeTv(animated);
    }

    /**
     * Copies the player's state into the stat record. Buffering time is the duration in ms scaled
     * by bufferProgress out of 100, so 20000 ms at 40 gives 8000; duration is stored in whole
     * seconds, 20000 giving 20. With no media player both are 0. likeAction mirrors the current
     * like state.
     */
    private void dealPlayInfo() {
        if (mShortVideoPlayInfo != null && mYPlayer != null) {
            mShortVideoPlayInfo.bufferingTime = (mYPlayer.mediaPlayer != null ? mYPlayer.mediaPlayer.getDuration
                    () : 0L) * mYPlayer.bufferProgress / 100L;
            mShortVideoPlayInfo.duration = (mYPlayer.mediaPlayer != null ? mYPlayer.mediaPlayer.getDuration()
                    : 0L) / 1000L;
            mShortVideoPlayInfo.playTime = mYPlayer.lastPlayStart;
            mShortVideoPlayInfo.playDoneCnt = mYPlayer.completionCount;
        }
        if (mShortVideoPlayInfo != null) {
            if (mNews.isLiked()) {
                mShortVideoPlayInfo.likeAction = 1;
            } else {
                mShortVideoPlayInfo.likeAction = 0;
            }
        }
    }

    //上报广告点击事件
    private void dumpToAd(String link, String clickArea) {
        // An own-server advert is opened by reportClick; any other advert opens its link here
        // (the fetched detail that replaces mNews may come without the advert description).
        AdEventHelper.reportClick(mNews.getAdvert(), null);
        if (!(mNews.getAdvert() instanceof SspAdvert)) {
            AdEventHelper.openLink(getActivity(), "", link,
                    mNews.getAdvertDesc() != null && mNews.getAdvertDesc().getTrusted() > 0);
        }
        reportClickData(clickArea);
        reportClickTrackers();
        // Must stay after the two report calls: both skip once isClickAd is true, so the click
        // statistics and trackers go out for the first advert click only, while later clicks still
        // report the click and open the link.
        mNews.setClickAd(true);
    }

    /**
     * A content id of 0 means there is nothing to fetch; the result goes to ResultCallback with
     * tag 2.
     */
    private void fetchNewsDetail() {
        if (mNews == null || mNews.getContentId() == 0) return;
        StatusBarUtils.fetchArticle(mNews.getContentId(), mNews.getDocId(), new ResultCallback(this, 2));
    }

    /**
     * Hides the advert panel first, then for an advert with a description fills its texts and
     * wires four click targets into dumpToAd with distinct click areas. It schedules a slide-in of
     * the panel 2 s later and a fade-in of the button 1 s after that. Since onResume calls it and
     * onPause hides the parts again, the reveal replays each time the page becomes visible.
     */
    private void initAdInfo() {
        // Stops a fade still running from an earlier reveal so the button really is hidden before
        // it is scheduled again.
        btnAd.clearAnimation();
        tvAdTag.setVisibility(View.GONE);
        clAdParent.setVisibility(View.GONE);
        btnAd.setVisibility(View.GONE);
        final News.AdvertDesc advertDesc = mNews.getAdvertDesc();
        if (mNews.isAdvert() && advertDesc != null) {
            btnAd.setText(advertDesc.getButton());
            btnBg.setText(advertDesc.getButton());
            tvAdTitle.setText(advertDesc.getTitle());
            tvAdDesc.setText(advertDesc.getDesc());
            tvAdTag.setText(advertDesc.getTag());
            tvAdTag.setVisibility(View.VISIBLE);
            ivAdIcon.setImageURI(Uri.parse(advertDesc.getIcon()));
            // The background button forwards to btnAd, so both taps report the area
            // "advertLinkButton".
            btnBg.setOnClickListener(this::onAdButtonClick);
            btnAd.setOnClickListener(v -> onAdLinkButtonClick(advertDesc, v));
            videoTitle.setOnClickListener(v -> onVideoTitleAdClick(advertDesc, v));
            clAdParent.setOnClickListener(v -> onAdContainerClick(advertDesc, v));

            // Slides in from 900 px to the left, overshooting slightly, over 600 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(-900, 0, 0, 0);
            translateAnimation.setDuration(600);
            translateAnimation.setInterpolator(new OvershootInterpolator());
            translateAnimation.setRepeatCount(0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(0);

            // Each delay emits on executorB, so observeOn moves the following map back to the main
            // thread before it touches views; showAdContainer passes its value on to start the
            // second delay.
            mDisposable = Observable.just(1)
                    .delay(2, TimeUnit.SECONDS, ExecutorHolder.executorB)
                    .observeOn(MainScheduler.getScheduler())
                    .map((Integer integer) -> showAdContainer(translateAnimation, integer))
                    .delay(1, TimeUnit.SECONDS, ExecutorHolder.executorB)
                    .observeOn(MainScheduler.getScheduler())
                    .map((Integer integer) -> showAdButton(alphaAnimation, integer))
                    .subscribe();
        }
    }

    private void onAdButtonClick(View v) {
        btnAd.performClick();
    }


    private void onAdLinkButtonClick(News.AdvertDesc advertDesc, View v) {
        dumpToAd(advertDesc.getLink(), "advertLinkButton");
    }

    private void onVideoTitleAdClick(News.AdvertDesc advertDesc, View v) {
        dumpToAd(advertDesc.getLink(), "videoTitle");
    }

    private void onAdContainerClick(News.AdvertDesc advertDesc, View v) {
        dumpToAd(advertDesc.getLink(), "advertContainer");
    }

    /** Clicks routed through AdvertClickListener (kind 0): the advert's link button. */
    static void adLinkButtonClick(ShortVideoPlayFragment fragment, News.AdvertDesc advertDesc, View v) {
        fragment.onAdLinkButtonClick(advertDesc, v);
    }

    /** Clicks routed through AdvertClickListener (kind 1): the video title of an advert. */
    static void videoTitleClick(ShortVideoPlayFragment fragment, News.AdvertDesc advertDesc, View v) {
        fragment.onVideoTitleAdClick(advertDesc, v);
    }

    /** Clicks routed through AdvertClickListener (other kinds): the advert container. */
    static void adContainerClick(ShortVideoPlayFragment fragment, News.AdvertDesc advertDesc, View v) {
        fragment.onAdContainerClick(advertDesc, v);
    }

    //延迟两秒展示
    private Integer showAdContainer(TranslateAnimation translateAnimation, Integer integer) throws Exception {
        clAdParent.startAnimation(translateAnimation);
        clAdParent.setVisibility(View.VISIBLE);
        mNews.setRead(true);
        return integer;
    }

    //延迟一秒展示,动画
    private Integer showAdButton(AlphaAnimation alphaAnimation, Integer integer) throws Exception {
        btnAd.startAnimation(alphaAnimation);
        btnAd.setVisibility(View.VISIBLE);
        return integer;
    }

    /**
     * Runs 100 ms after onVideoPlaying, on the main thread.
     */
    private void hideCoverOnPlaying(Integer integer) throws Exception {
        coverImg.setVisibility(View.GONE);
    }

    //计算视屏宽高,FrameLayout parent 为父容器的宽高
    private void adjustVideoLayout() {
        final int parentWidth = flVideoParent.getWidth();
        final int parentHeight = flVideoParent.getHeight();

        final float parentRatio = (float) parentWidth / parentHeight;
        final int remoteW = mNews.getVideoDesc().getW();
        final int remoteH = mNews.getVideoDesc().getH();
        final float ratio = (float) remoteW / remoteH;
        int targetW = 0;
        int targetH = 0;
        if (remoteW >= remoteH && remoteW > 0) {
            targetW = parentWidth;
            targetH = parentWidth * remoteH / remoteW;
        }
        if (remoteW < remoteH && parentRatio >= ratio && remoteW > 0) {
            targetW = parentWidth;
            targetH = parentWidth * remoteH / remoteW;
        }
        if (remoteW < remoteH && parentRatio < ratio && remoteH > 0) {
            targetW = parentHeight * remoteW / remoteH;
            targetH = parentHeight;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(targetW, targetH);
        lp.gravity = Gravity.CENTER;
        videoContainer.setLayoutParams(lp);
        // The cover gets the same size and centering so it lies exactly over the video surface.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(targetW, targetH);
        lp2.gravity = Gravity.CENTER;
        coverImg.setLayoutParams(lp2);
    }

    /**
     * Runs on executorC from trySetFirstFrame. Asking for the nearest sync frame at 1 µs yields
     * the key frame at the start of the file; the bitmap is also stored in firstFrame for
     * recycling.
     */
    private Bitmap extractFirstFrame(File ret) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(ret.getPath());
        Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        firstFrame = bitmap;
        return bitmap;
    }

    /**
     * Looks in the short-video cache for the url's md5 with a ".download" suffix first, then
     * ".mp4", and sets the found file's modification time to now. Returns null when neither exists
     * or the lookup throws.
     */
    private static File lookupCachedFile(String url) throws Exception {
        AdHelper cacheHttpClient = AdHelper.getHttpClientInstance();
        try {
            File download = new File(AdHelper.getSvCacheDir(),
                    AdHelper.md5Hex(url) + ".download");
            if (download.exists()) {
                download.setLastModified(System.currentTimeMillis());
                return download;
            }
            File video = new File(AdHelper.getSvCacheDir(),
                    AdHelper.md5Hex(url) + ".mp4");
            if (video.exists()) {
                video.setLastModified(System.currentTimeMillis());
                return video;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filters used in the trySetFirstFrame chain.
     */
    private static boolean isBitmapValid(Bitmap bitmap) throws Exception {
        return bitmap != null && !bitmap.isRecycled();
    }

    private static boolean checkFileExists(File file) throws Exception {
        return file != null && file.exists();
    }

    private void setCoverBitmap(Bitmap bitmap) throws Exception {
        coverImg.setImageBitmap(bitmap);
    }

    /**
     * Sends the advert click statistic only before the first click is recorded and only when a
     * stat record exists; dealPlayInfo refreshes playback fields first so the stat carries current
     * values.
     */
    private void reportClickData(String clickArea) {
        if (!mNews.isClickAd() && mShortVideoPlayInfo != null) {
            dealPlayInfo();
            mShortVideoPlayInfo.clickArea = clickArea;
            StatsDispatcher.dispatch(new ShortVideoAdvertClickStat(mShortVideoPlayInfo));
        }
    }

    /**
     * Fires the advert's click tracker urls and the CPI click once per news; any exception is
     * printed so dumpToAd still goes on to mark the click.
     */
    private void reportClickTrackers() {
        try {
            if (mNews.getAdvert() != null && !mNews.isClickAd()) {
                String[] trackerUrls = mNews.getAdvert().getClickTrackers();
                if (trackerUrls != null) {
                    AdRegistry.getInstance().trackUrls(trackerUrls);
                }
                CpiActiveManager.getInstance().trackCpiClick(mNews.getAdvert());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报短视频播放情况
    private void reportVideoData() {
        if (mShortVideoPlayInfo != null && !mNews.isReportStat()) {
            dealPlayInfo();
            StatsDispatcher.dispatch(ShortVideoActionStat.createStat(mNews, mShortVideoPlayInfo));
            mYPlayer.completionCount = 0;
            mNews.setReportStat(true);
        }
    }

    /**
     * Fires the urls of every impression tracker of an advert not yet counted. It does not set the
     * flag itself; onResume calls setImp(true) right after, which keeps later resumes from
     * repeating it.
     */
    private void reportsImpTrackers() {
        try {
            if (mNews == null) return;
            if (mNews.getAdvert() != null && !mNews.isImp()) {
                AdvertData.AdImpTracker[] impTrackers = mNews.getAdvert().getImptrackers();
                if (impTrackers != null) {
                    for (AdvertData.AdImpTracker tracker : impTrackers) {
                        String[] trackerUrls = tracker.getUrls();
                        if (trackerUrls != null) {
                            AdRegistry.getInstance().trackUrls(trackerUrls);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Firebase event is logged even when mNews is null; the share statistic, feed event and
     * dialog need a news item. The dialog's callback is keyed by the news content type and id.
     */
    private void shareShortVideo() {
        //分享firebase
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mChannel != null ? mChannel.getCid() : "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mChannel != null ? mChannel.getName() : "");
        FirebaseAnalytics.getInstance(NewsApplication.getInstance()).logEvent("channel_news_share", bundle);
        if (this.mNews != null) {
            if (mShortVideoPlayInfo != null) {
                mShortVideoPlayInfo.shareAction = 1;
            }
            StatsDispatcher.dispatch(
                    new FeedsActionEvent(mChannel != null ? mChannel.getIntCid() : 0, mNews, FeedsActionEvent.Action.SHARE));
            if (mShareCallbackManager == null) {
                mShareCallbackManager = new FacebookShareCallbackManager(6);
            }
            RewardLoadedReceiver shareVideoCallback = new RewardLoadedReceiver(this, mNews.getContentType(),
                    mNews.getContentId());
            ShareHelper.showShareDialog(getActivity(), mShareCallbackManager, mNews, null, shareVideoCallback);
        }
    }

    /**
     * Builds "mm:ss | mm:ss" from the description's duration in seconds, e.g. total 125 at
     * progress 40 gives cur 50 and "00:50 | 02:05". The span from offset 7 greys the total part,
     * an offset that matches two-digit minutes.
     */
    final void showSeekTimeTv(int progress) {
        if (seektimeTv != null && mNews.getVideoDesc() != null) {
            long total = mNews.getVideoDesc().getDuration();
            long cur = total * progress / 100;
            StringBuilder timeStr = new StringBuilder();
            long mins = cur / 60;
            if (mins < 10) timeStr.append("0");
            timeStr.append(mins).append(":");
            long secs = cur % 60;
            if (secs < 10) timeStr.append("0");
            timeStr.append(secs).append(" | ");
            long totalMins = total / 60;
            if (totalMins < 10) timeStr.append("0");
            timeStr.append(totalMins).append(":");
            long totalSecs = total % 60;
            if (totalSecs < 10) timeStr.append("0");
            timeStr.append(totalSecs);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(timeStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#555555"));
            spannableStringBuilder.setSpan(foregroundColorSpan, 7, spannableStringBuilder.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            seektimeTv.setText(spannableStringBuilder);
        }
    }

    /**
     * On executorC: find the cached file, take its first frame, then set it as cover on the main
     * thread. A missing file or bitmap is filtered out and the network cover stays; errors are
     * only printed.
     */
    @SuppressLint("CheckResult")
    private void trySetFirstFrame() {
        Observable.just(mNews.getVideoDesc().getUrl())
                .map(ShortVideoPlayFragment::lookupCachedFile)
                .filter(ShortVideoPlayFragment::checkFileExists)
                .map((File file) -> extractFirstFrame(file))
                .filter(ShortVideoPlayFragment::isBitmapValid)
                .subscribeOn(ExecutorHolder.executorC)
                .observeOn(MainScheduler.getScheduler())
                .subscribe((Bitmap bitmap) -> setCoverBitmap(bitmap), Throwable::printStackTrace);
    }

    /**
     * 未点赞时执行一次点赞
     */
    @Override
    public void postLike() {
        if (!mNews.isLiked()) {
            postLike(true);
        }
    }

    @Override
    public void postClick() {
        // The play state decides whether this resumes or pauses. paused tracks what the user asked
        // for, so it is set before starting or pausing. A media player not made yet is not playing.
        if (mYPlayer.mediaPlayer == null || !mYPlayer.mediaPlayer.isPlaying()) {
            startIcon.setVisibility(View.GONE);
            mYPlayer.paused = false;
            try {
                MediaPlayer mediaPlayer = mYPlayer.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mYPlayer.paused = true;
            mYPlayer.pause();
            startIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When liked with animation, the icon scales 1.0, 1.2, 1.4, 1.2 over 180 ms and ends at 1.2.
     */
    private void updateLikeTv(boolean hasAnim) {
        if (mNews != null) {
            likeTv.setText(String.valueOf(mNews.getLikedNum()));
            if (mNews.isLiked()) {
                likeImg.setImageResource(R.mipmap.small_video_liked);
                if (hasAnim) {
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(likeImg, "scaleX", 1.0f, 1.2f, 1.4f, 1.2f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(likeImg, "scaleY", 1.0f, 1.2f, 1.4f, 1.2f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animatorX, animatorY);
                    animatorSet.setDuration(180);
                    animatorSet.start();
                }
            } else {
                likeImg.setImageResource(R.mipmap.small_video_like);
            }
        }
    }

    /**
     * 提交Like到服务器端
     *
     * @param isLike 是点赞还是取消赞，点赞传入true， 取消赞传入false
     */
    private void postLike(boolean isLike) {
        final boolean oldIsLiked = mNews.isLiked();
        final int oldLikeNum = mNews.getLikedNum();
        mNews.setLiked(isLike);
        if (isLike) {
            mNews.setLikedNum(mNews.getLikedNum() + 1);
        } else {
            mNews.setLikedNum(Math.max(mNews.getLikedNum() - 1, 0));
        }
        updateLikeTv(true);
        CommentApi.likeArticle(mNews, isLike, new LikeCallback(this,
                oldIsLiked, oldLikeNum));
    }

    /**
     * Lowers the shown comment count by one, never below zero.
     */
    public void deleteComment() {
        if (mNews != null) {
            if (mNews.getCommentNum() > 0) {
                mNews.setCommentNum(mNews.getCommentNum() - 1);
                commentTv.setText(String.valueOf(mNews.getCommentNum()));
            }
        }
    }

    /**
     * Request 1702 is the comment editor, started for new comments and for replies. On success the
     * new comment goes into the popup only while it is shown, while the count on the page and
     * commentAction are updated in every case.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1702:
                if (resultCode == Activity.RESULT_OK) {
                    // A parent id of 0 marks a top-level comment; otherwise it is the comment
                    // being replied to.
                    long commentId = data.getLongExtra("extra.comment_id", 0);
                    Comment comment = data.getParcelableExtra("extra.comment");
                    if (this.commentPopup != null) {
                        CommentPopupWindow commentPopupWindow = this.commentPopup;
                        if (commentPopupWindow.shown) {
                            if (commentPopupWindow.shown) {
                                if (commentId != 0) {
                                    Comment parent = null;
                                    // Finds the top-level comment that either is the replied-to
                                    // comment or holds it among its replies.
                                    for (Comment comment1 : commentPopupWindow.comments) {
                                        if (comment1.getId() == commentId) {
                                            parent = comment1;
                                            break;
                                        }
                                        List<Comment> subStepList = comment1.getReplys();
                                        if (subStepList != null) {
                                            for (Comment comment2 : subStepList) {
                                                if (comment2.getId() == commentId) {
                                                    parent = comment1;
                                                    break;
                                                }
                                            }
                                            if (parent != null) {
                                                break;
                                            }
                                        }
                                    }

                                    if (parent != null) {
                                        List<Comment> subSteps = parent.getReplys();
                                        if (subSteps == null) {
                                            subSteps = new ArrayList<>();
                                            parent.setReplys(subSteps);
                                        }
                                        // The reply goes first in the parent's replies, with a
                                        // reply list created when the parent had none.
                                        subSteps.add(0, comment);
                                        commentPopupWindow.adapter.notifyDataSetChanged();
                                        // Repeats the same search by index, so pos ends up as the
                                        // parent's position and its group is expanded to show the
                                        // new reply.
                                        int pos = -1;
                                        for (int i = 0; i < commentPopupWindow.comments.size(); i++) {
                                            if (commentPopupWindow.comments.get(i).getId() == commentId) {
                                                pos = i;
                                                break;
                                            } else {
                                                List<Comment> subStepList = commentPopupWindow.comments.get(i).getReplys();
                                                if (subStepList != null) {
                                                    for (Comment comment2 : subStepList) {
                                                        if (comment2.getId() == commentId) {
                                                            pos = i;
                                                            break;
                                                        }
                                                    }
                                                    if (pos != -1) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        commentPopupWindow.listView.expandGroup(pos);
                                    }
                                } else {
                                    // New top-level comment goes first, and the list scrolls to
                                    // the first row after its headers.
                                    commentPopupWindow.comments.add(0, comment);
                                    commentPopupWindow.adapter.notifyDataSetChanged();
                                    commentPopupWindow.listView.setSelectionFromTop(commentPopupWindow.listView
                                            .getHeaderViewsCount(), 0);
                                }
                            }
                        }
                    }
                    if (mNews != null) {
                        mNews.setCommentNum(mNews.getCommentNum() + 1);
                        commentTv.setText(String.valueOf(mNews.getCommentNum()));
                    }
                    if (mShortVideoPlayInfo != null) {
                        mShortVideoPlayInfo.commentAction = 3;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adverts skip commenting and sharing. comment_c opens the popup and the editor together,
     * comment_tv only the popup, tv_comment_editor only the editor. The like views toggle the
     * like. nextTv is registered but falls to default, so tapping it does nothing here.
     */
    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForDrawables"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_c:
                if (!mNews.isAdvert()) {
                    if (commentPopup == null) {
                        commentPopup = new CommentPopupWindow(getContext(), mNews, this, this,
                                mShortVideoPlayInfo);
                    }
                    if (!commentPopup.shown) {
                        commentPopup.showAtLocation(container, Gravity.BOTTOM, 0, 0);
                    }
                    // 启动评论编辑
                    if (mNews != null) {
                        int type = mNews.getItemType() != null ? mNews.getItemType().value : 0;
                        startActivityForResult(CommentEditorActivity.newIntent(getContext(), null,
                                type, mNews.getContentId(), mNews.getDocId(), 0), 1702);
                    }
                }
                break;
            case R.id.back_icon:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.close_img:
                if (commentPopup != null) {
                    if (commentPopup.shown) {
                        commentPopup.dismiss();
                    }
                }
                break;
            case R.id.tv_comment_editor:
                if (mNews != null && !mNews.isAdvert()) {
                    int type = mNews != null && mNews.getItemType() != null ? mNews.getItemType().value : 0;
                    startActivityForResult(CommentEditorActivity.newIntent(getContext(), null,
                            type, mNews.getContentId(), mNews.getDocId(), 0), 1702);
                }
                break;
            case R.id.like_tv:
            case R.id.like_img:
                if (!mNews.isLiked()) {
                    postLike(true);
                } else {
                    postLike(false);
                }
                break;
            case R.id.comment_tv:
                if (!mNews.isAdvert()) {
                    if (commentPopup == null) {
                        commentPopup = new CommentPopupWindow(getContext(), mNews, this, this,
                                mShortVideoPlayInfo);
                    }
                    if (!commentPopup.shown) {
                        commentPopup.showAtLocation(container, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.share_tv:
                if (!mNews.isAdvert()) {
                    shareShortVideo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Expects the arguments set by newInstance; a missing list flag reads as true.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mNews = args.getParcelable(EXRA_PLAY_NEWS);
        index = args.getInt(EXRA_PLAY_NEWS_INDEX);
        isList = args.getBoolean(EXRA_IS_LIST, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shortvideo_play, container, false);
    }

    /**
     * Cancels a pending advert reveal so its callbacks cannot run on views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        activityMediaCallback = null;
    }

    /**
     * Undoes the registration made in onStart and frees the first-frame bitmap, which nothing
     * displays once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MultiTypeCallback.getListInstance().listeners.remove(this);
        if (firstFrame != null && !firstFrame.isRecycled()) {
            firstFrame.recycle();
        }
    }

    /**
     * Receives the position that now plays. If the player's index differs, it clears paused and,
     * once prepared with a ready surface, rewinds to 0 and records the watched time, e.g. started
     * at 1,000,000 ms and now 1,012,500 gives 12500. If this page is not the playing one it shows
     * the cover again, reports stats when any watch time was recorded, and cancels the video
     * download when the new position is further on.
     */
    @Override
    public void onGlobeVideoPlay(int playPosition) {
        if (playPosition != mYPlayer.index) {
            mYPlayer.paused = false;
            if (mYPlayer.mediaPlayer != null && mYPlayer.prepared && mYPlayer.surfaceReady) {
                mYPlayer.mediaPlayer.seekTo(0);
                mYPlayer.lastPlayStart = System.currentTimeMillis() - mYPlayer.playStartTime;
            }
        }

        if (index != playPosition) {
            startIcon.setVisibility(View.GONE);
            coverImg.setVisibility(View.VISIBLE);

            if (mYPlayer.lastPlayStart != 0) {
                reportVideoData();
            }
            //短视频滑走取消视频缓存下载
            if (index < playPosition) {
                if (mNews != null && mNews.getVideoDesc() != null) {
                    AdHelper.getHttpClientInstance().cancelCall(mNews.getVideoDesc().getUrl());
                }
            }
        }
    }

    /**
     * Hides the advert parts so the next onResume replays the reveal from a hidden state.
     */
    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        mYPlayer.visible = false;
        mYPlayer.released = true;
        mYPlayer.pause();
        tvAdTag.setVisibility(View.GONE);
        clAdParent.setVisibility(View.GONE);
        btnAd.setVisibility(View.GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onProgress(long duration, long playback) {
        if (!seekBarTouch && duration >= 0) {
            if (duration > 15000) {
                int progress = (int) (playback * 100 / (duration * 1.0));
                if (progress > 95) {
                    progress = 100;
                }
                videoProgressSeekbar.setProgress(progress);
            }

            if (!mNews.isShortVideoRecommend()) {
                if (playback > mNews.getPullPlayTime() * 1000 || (mNews.getPullDoneCnt() > 0 && mYPlayer.completionCount
                        == mNews.getPullDoneCnt())) {
                    mNews.setShortVideoRecommend(true);
                    /**
                     * duration ｜ 视屏播放总时长 （秒）
                     * playbackTime ｜ 播放了多长时间
                     * completedNum ｜播放完成次数
                     * likeAction ｜ 是否点赞
                     * shareAction ｜ 是否分享
                     * index ｜ insertPosition
                     */
                    boolean shareAction = mShortVideoPlayInfo != null && mShortVideoPlayInfo.shareAction > 0;
                    MultiTypeCallback.getListInstance().onRecommendCallback(
                            mNews.getContentId(), mYPlayer.lastPlayStart, duration / 1000, mYPlayer
                                    .completionCount, mNews.isLiked(), shareAction, mNews.getInsertPosition());
                }
            }
        }
    }

    /**
     * Starts playback and the advert reveal each time the page becomes visible; impression
     * trackers fire only on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNews == null) {
            return;
        }
        mYPlayer.visible = true;
        mYPlayer.released = false;
        mYPlayer.start();

        mResumed = true;
        initAdInfo();
        reportsImpTrackers();
        mNews.setImp(true);
    }

    /**
     * Recommend requests are only sent from onProgress; the ones delivered here are ignored.
     */
    @Override
    public void onRecommendCallback(long contentId, long playbackTime,
                                    long duration, int completedNum,
                                    boolean isLike, boolean isShare, int index) {
        //空实现
    }

    /**
     * The contains check keeps repeated start and stop cycles from adding the fragment twice;
     * removal happens in onDestroyView, so it stays registered while stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!MultiTypeCallback.getListInstance().listeners.contains(this)) {
            MultiTypeCallback.getListInstance().listeners.add(this);
        }
        mYPlayer.switchToShortVideoOld();
    }

    /**
     * Only clears the player's flags; the pause itself already happened in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        mYPlayer.released = true;
        mYPlayer.visible = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The debug view is optional in the layout and appears only when the news carries debug
        // text.
        TextView debugStrTextView = view.findViewById(R.id.alg_debug_str_tv);
        if (debugStrTextView != null) {
            if (!TextUtils.isEmpty(mNews.getAlgDebugStr())) {
                debugStrTextView.setVisibility(View.VISIBLE);
                // Finds views, wires listeners, and creates the player for every news item; only
                // a news with a video description gives it a video to play.
                debugStrTextView.setText(mNews.getAlgDebugStr());
            } else {
                debugStrTextView.setVisibility(View.GONE);
            }
        }
        container = view.findViewById(R.id.container);
        flVideoParent = view.findViewById(R.id.fl_video_parent);
        videoContainer = view.findViewById(R.id.video_container);
        startIcon = view.findViewById(R.id.center_start);
        videoTitle = view.findViewById(R.id.video_title);
        seektimeTv = view.findViewById(R.id.seektime_tv);
        likeTv = view.findViewById(R.id.like_tv);
        likeImg = view.findViewById(R.id.like_img);
        commentTv = view.findViewById(R.id.comment_tv);
        shareTv = view.findViewById(R.id.share_tv);
        nextTv = view.findViewById(R.id.next_tv);
        coverImg = view.findViewById(R.id.cover_img);
        commentC = view.findViewById(R.id.comment_c);
        view.findViewById(R.id.back_icon).setOnClickListener(this);
        videoProgressSeekbar = view.findViewById(R.id.video_progress_seekbar);
        loadProgressbar = view.findViewById(R.id.load_progressbar);
        mDoLikeAnimConstraintLayout = view.findViewById(R.id.click_listener_view);
        coverImg.setVisibility(View.VISIBLE);
        mDoLikeAnimConstraintLayout.setClickEventListener(this);
        likeTv.setOnClickListener(this);
        likeImg.setOnClickListener(this);
        commentTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        commentC.setOnClickListener(this);

        btnAd = view.findViewById(R.id.btn_ad);
        btnBg = view.findViewById(R.id.btn_bg);
        tvAdTitle = view.findViewById(R.id.tv_ad_title);
        tvAdDesc = view.findViewById(R.id.tv_ad_desc);
        ivAdIcon = view.findViewById(R.id.iv_ad_icon);
        tvAdTag = view.findViewById(R.id.tv_ad_tag);
        clAdParent = view.findViewById(R.id.cl_ad_parent);
        // The slide tip shows once per install, since the preference is cleared on first display,
        // and only on list pages at positions 0 to 2.
        if (Dispatcher.getBooleanPreference("key.shortvideo.slide.tips", true) && index <= 2 && isList) {
            nextTv.setVisibility(View.VISIBLE);
            Dispatcher.putBooleanPreference("key.shortvideo.slide.tips", false);
        } else {
            nextTv.setVisibility(View.GONE);
        }
        if (mNews != null) {
            mShortVideoPlayInfo = new ShortVideoActionStat.ShortVideoPlayInfo(mNews.getContentId(), mNews.getSessionId());
            refreshUI(false);
            mYPlayer = new VideoPlayer(getContext());
            if (mNews.getVideoDesc() != null) {
                mShortVideoPlayInfo.link = mNews.getVideoDesc().getUrl();
                // Posted so the parent has its measured size when the layout is computed.
                flVideoParent.post(this::adjustVideoLayout);
                // The network cover shows first; trySetFirstFrame replaces it when a cached file
                // gives a frame.
                coverImg.setImageURI(mNews.getVideoDesc().getCover());
                trySetFirstFrame();
                mYPlayer.setVideoData(mNews.getVideoDesc().getUrl(), videoContainer,
                        this, index);
            }
        }

        videoProgressSeekbar.setOnSeekBarChangeListener(new SeekBarListener(this));
        fetchNewsDetail();
    }

    /**
     * Ignores a null comment or a detached fragment.
     */
    @Override
    public void startCommentOptions(Comment comment) {
        if (comment == null) return;
        if (getActivity() == null) return;
        CommentOptionsFragment.newInstance(null, comment)
                .show(getActivity().getSupportFragmentManager(), "comment_options");
    }

    public void setActivityMediaCallback(VideoCallback activityMediaCallback) {
        this.activityMediaCallback = activityMediaCallback;
    }

    /**
     * Opens the editor as a reply to the given comment, using the same request code 1702, so
     * onActivityResult places the result under that comment's thread; the hint names the user when
     * known.
     */
    @Override
    public void startCommentEditor(Comment comment) {
        Intent intent = CommentEditorActivity.newIntent(getContext(), ContentType.ARTICLE, 0,
                mNews.getContentId(), null, comment.getId());
        if (comment.getUser() != null) {
            intent.putExtra("extra.hint", getString(R.string.comment_editor_user_hint, comment
                    .getUser().getNickname()));
        }
        startActivityForResult(intent, 1702);
    }

    // VideoCallback
    @Override
    public void onVideoBufferingPause() {
        loadProgressbar.setVisibility(View.VISIBLE);
        if (this.activityMediaCallback != null) {
            this.activityMediaCallback.onVideoBufferingPause();
        }
    }

    @Override
    public void onVideoBufferingPlaying() {
        loadProgressbar.setVisibility(View.GONE);
        if (this.activityMediaCallback != null) {
            this.activityMediaCallback.onVideoBufferingPlaying();
        }
    }

    @Override
    public void onVideoError() {
        loadProgressbar.setVisibility(View.GONE);
        if (this.activityMediaCallback != null) {
            this.activityMediaCallback.onVideoError();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onVideoPlaying() {
        loadProgressbar.setVisibility(View.GONE);
        startIcon.setVisibility(View.GONE);
        Observable.just(0)
                .delay(100, TimeUnit.MILLISECONDS, ExecutorHolder.executorB)
                .observeOn(MainScheduler.getScheduler())
                .subscribe((Integer state) -> hideCoverOnPlaying(state), Throwable::printStackTrace);
        if (mShortVideoPlayInfo != null) {
            mShortVideoPlayInfo.success = 1;
        }
        if (this.activityMediaCallback != null) {
            this.activityMediaCallback.onVideoPlaying();
        }
    }

    @Override
    public void onVideoPause() {
        if (this.activityMediaCallback != null) {
            this.activityMediaCallback.onVideoPause();
        }
    }

    @Override
    public void onVideoFirstComplete() {
        if (this.activityMediaCallback != null) {
            this.activityMediaCallback.onVideoFirstComplete();
        }
    }

    /**
     * The cached video file of a url (see lookupCachedFile), or null.
     */
    public static File mapString(String url) {
        try {
            return lookupCachedFile(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isValidFile(File file) {
        return file != null && file.exists();
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Passes unchecked exceptions through and wraps checked ones, so callers need not declare
     * them.
     */
    public static Bitmap extractFirstFrame(ShortVideoPlayFragment fragment, File file) {
        try {
            return fragment.extractFirstFrame(file);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setCoverBitmap(ShortVideoPlayFragment fragment, Bitmap bitmap) {
        fragment.coverImg.setImageBitmap(bitmap);
    }

    public static void hideCoverOnPlaying(ShortVideoPlayFragment fragment, Integer state) {
        fragment.coverImg.setVisibility(View.GONE);
    }
}
