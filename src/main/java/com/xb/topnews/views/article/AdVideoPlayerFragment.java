/*
 * Plays an ad video described by an AdVideoPlayData that is shared through a static map keyed by a
 * string, and can report VAST tracking events. newInstance stores the key, the link-icon flag and
 * an optional VAST model in the arguments. onCreate resolves the play data, picks the link to play
 * and builds a VastTracker when a model is present. onViewCreated builds the player with its
 * controller and listeners. Lifecycle calls then drive playback: onResume either plays or resumes,
 * while onPause and onStop pause and set autoRestart. The host activity must implement
 * FullscreenCallback.
 */
package com.xb.topnews.views.article;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ad.vast.VastTracker;
import vastmodel.VastModel;
import vast.AdEventType;
import http.HttpClient;
import app.image.CommonUtils;
import bitmap.BitmapFileUtils;
import app.ui.MultiTargetHandler;

/**
 * <b>功能描述：</b>用于播放SSP广告返回的视频数据
 */
public class AdVideoPlayerFragment extends Fragment {

    private static final String TAG = "AdVideoPlayerFragment";

    private static final String EXTRA_PLAY_DATA_KEY = "extra.play_data_key";

    private static final String EXTRA_CHECK_DETAIL  = "extra.check_detail";

    AdVideoPlayData mCurPlayData;

    VastModel mVastModel;

    /**
     * Shared by every instance in the process, so fragments created with the same key work on the
     * same play-data object.
     */
    private static Map<String, AdVideoPlayData> sPlayDataMap = new HashMap<>();

    private boolean isVastLoadingPage;

    /**
     * Get-or-create: an unknown key stores and returns a fresh empty AdVideoPlayData, so two calls
     * with key "a" return the same object. HashMap also accepts a null key.
     */
    public static AdVideoPlayData getPlayData(String playDataKey) {
        AdVideoPlayData playData = sPlayDataMap.get(playDataKey);
        if (playData == null) {
            playData = new AdVideoPlayData();
            sPlayDataMap.put(playDataKey, playData);
        }
        return playData;
    }

    FrameLayout mVideoLayout;

    public NiceVideoPlayer mVideoPlayer;

    /**
     * 链接按钮显示“查看详情”图标还是“下载”图标
     */
    private boolean mCheckDetail;

    private String mLink;

    /**
     * Set to true in onPause (when the player passes its ԭ() check) and in onStop, and read in
     * onResume to decide whether to call ֈ().
     */
    private boolean autoRestart = false;

    FullscreenCallback mOnFullscreenListener;

    /**
     * Creates the fragment without a VAST model, so no tracker is built and the destroy step
     * reports no stop event.
     */
    public static AdVideoPlayerFragment newInstance(String playDataKey, boolean toDetailPage) {
        AdVideoPlayerFragment fragment = new AdVideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PLAY_DATA_KEY, playDataKey);
        args.putBoolean(EXTRA_CHECK_DETAIL, toDetailPage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any Serializable is accepted, but onCreate uses it only if it is a VastModel.
     */
    public static AdVideoPlayerFragment newInstance(String playDataKey, boolean toDetailPage, Serializable vastModel) {
        AdVideoPlayerFragment fragment = new AdVideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PLAY_DATA_KEY, playDataKey);
        args.putBoolean(EXTRA_CHECK_DETAIL, toDetailPage);
        args.putSerializable("extra.vast_model", vastModel);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isFullScreen() {
        boolean fullscreen = mVideoPlayer.ԫ();
        return fullscreen;
    }

    /*package*/ int cachedHeight;

    VastTracker mAdVastVideoEventReport;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement FullscreenCallback.
        mOnFullscreenListener = (FullscreenCallback) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle      args       = getArguments();
        // initView reads mCurPlayData without a null check, so the arguments from newInstance are
        // required.
        if (args != null) {
            String      playKey    = args.getString(EXTRA_PLAY_DATA_KEY);
            mCurPlayData = getPlayData(playKey);
            mCheckDetail = args.getBoolean(EXTRA_CHECK_DETAIL);
            mLink        = TextUtils.isEmpty(mCurPlayData.getFileUrl()) ? mCurPlayData.getUrl() : mCurPlayData.getFileUrl();
            Serializable serializable = args.getSerializable("extra.vast_model");
            // The tracker is keyed by the same play-data key that looked up mCurPlayData.
            if (serializable != null && serializable instanceof VastModel) {
                mVastModel = (VastModel) serializable;
                mAdVastVideoEventReport = new VastTracker(args.getString(EXTRA_PLAY_DATA_KEY), mVastModel);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_player, container, false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is released only when this fragment's player is the handler's current target,
        // so a player owned by another fragment is left alone. The stop event is reported only in
        // that case.
        if (mVideoPlayer == MultiTargetHandler.getInstance().target) {
            MultiTargetHandler.getInstance().releasePlayer();

            if (mAdVastVideoEventReport != null) {

                HttpClient.reportEvent(mAdVastVideoEventReport.getTrackingEvents(), AdEventType.stop);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // autoRestart is set only when ԭ() is true, so the following onResume calls ֈ() again only
        // for a player that this pause affected.
        if (mVideoPlayer.ԭ()) {
            autoRestart = true;
            mVideoPlayer.ԯ();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Ԭ() is false, the video is started from scratch through playVideo, so the first
        // resume after creation begins playback.
        if (mVideoPlayer.Ԭ()) {
            if (autoRestart) {
                mVideoPlayer.ֈ();
            }
        } else {
            playVideo();
        }
        if (mVideoPlayer.ԫ()) {
            BitmapFileUtils.clearCache(getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onPause, this sets autoRestart without checking, so the next onResume calls ֈ()
        // whenever Ԭ() is true.
        autoRestart = true;
        mVideoPlayer.ԯ();
        if (playingStartTime > 0) {
            playingStartTime = 0;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mVideoLayout = (FrameLayout) view.findViewById(R.id.video_layout);
        // The player is built in code and added to fill video_layout; it is not inflated from the
        // layout file.
        mVideoPlayer = new NiceVideoPlayer(view.getContext(), null);
        mVideoLayout.addView(mVideoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer.setPlayerType(222);

        AdVideoProgressTicker adVideoPlayerController = new AdVideoProgressTicker(this, getContext());
        mVideoPlayer.setController(adVideoPlayerController);
        mVideoPlayer.ފ = false;
        adVideoPlayerController.adMode = true;

        // mCheckDetail chooses the detail icon over the download icon for the link button.
        adVideoPlayerController.setLinkDrawable(mCheckDetail ? R.mipmap.ic_ad_check_detail : R.mipmap.ic_ad_video_download);
        adVideoPlayerController.setLinkText(mCurPlayData.getLinkText());
        adVideoPlayerController.setLinkVisibility(View.VISIBLE);
        adVideoPlayerController.setShareVisibility(View.GONE);
        // Two separate AdVideoFullscreenListener instances are used: this one listens to the
        // controller and the one below is the player's video callback.
        adVideoPlayerController.setOnPlayerControllerListener(new AdVideoFullscreenListener(AdVideoPlayerFragment.this));


        mVideoPlayer.setOnCompletionListener(new AdVideoCompletionListener(this));
        mVideoPlayer.setOnErrorListener(new AdVideoErrorListener(this));
        mVideoPlayer.setOnInfoListener(new AdVideoInfoListener(this));

        mVideoPlayer.setVideoCallback(new AdVideoFullscreenListener(this));

        String     imgCover    = mCurPlayData.getCover();
        // The cover is set only if its bitmap is already in the cache; nothing here loads it.
        Bitmap     coverBitmap = CommonUtils.getCachedBitmap(imgCover);
        if (coverBitmap != null) {
            adVideoPlayerController.coverImage.setImageBitmap(coverBitmap);
        }
        setVideoAreaSize();

    }

    private void setVideoAreaSize() {
        // Posting defers the sizing until the layout has been laid out, so measured sizes are
        // available when DeferredActionRunnable runs on the UI thread.
        mVideoLayout.post(new DeferredActionRunnable(this, 0));
    }

    /**
     * Cleared to 0 in onStop; no code in this file sets it to a non-zero value.
     */
    long playingStartTime;

    private long bufferingStartTime;
    private void playVideo() {
        // A null or invalid link makes this a no-op, with no error shown.
        if (URLUtil.isValidUrl(mLink)) {
            mVideoPlayer.ވ = mLink;
            // The saved position is cut to int. A positive value such as 15000 goes to ׯ(15000),
            // while 0 or a negative value uses ֏().
            int position = (int) mCurPlayData.getPosition();
            if (position > 0) {
                mVideoPlayer.ׯ(position);
            } else {
                mVideoPlayer.֏();
            }
            // Recorded only while still 0, so later calls to playVideo keep the first start time.
            if (bufferingStartTime == 0) {
                bufferingStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Returns true only when this call actually paused the player; it does not touch autoRestart.
     */
    public boolean pausePlay() {
        if (mVideoPlayer.ԭ()) {
            mVideoPlayer.ԯ();
            return true;
        }
        return false;
    }

    public void resumePlay() {
        mVideoPlayer.ֈ();
    }

    /**
     * true calls Ϳ() and false calls Ԩ().
     */
    public void setFullScreen(boolean fullscreen) {
        if (fullscreen) {
            mVideoPlayer.Ϳ();
        } else {
            mVideoPlayer.Ԩ();
        }

    }

}
