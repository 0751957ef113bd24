/*
 * Full-screen activity that plays short videos in a vertical ViewPager2 and tracks reading time
 * for them. It starts from a news array in the intent. When that leaves nothing playable, it uses
 * a content id and doc id and fetches their detail instead. Either way the list ends up in the
 * adapter's newses list. The activity joins the shared MultiTypeCallback listener list, and its
 * video callbacks start or pause the read session for the current page. Further pages come from
 * ShortVideoFeedLoader through loadMore. On destroy, recommended news never shown are reported,
 * and the shared caches and listeners are cleared.
 */
package com.xb.topnews.views.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.PullNewsWrapper;
import com.xb.topnews.statsevent.NewsUnImpStat;
import com.calvedor.views.BaseActivity;

import app.ads.AdHelper;
import app.ads.GlobeVideoListener;
import app.ads.MultiTypeCallback;
import app.ads.VideoCallback;
import app.config.AppSettings;
import analytics.events.StatEvent;
import app.image.GsonHolder;
import http.HttpClient;
import network.NetworkUtil;
import app.image4.DispatchTask;
import app.reward.ReadSessionTracker;
import stats.StatsDispatcher;
import app.http.StatusBarUtils;
import videoad.AdVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShortVideoPlayActivity extends BaseActivity implements VideoCallback, GlobeVideoListener {

    static final String TAG = ShortVideoPlayActivity.class.getSimpleName();

    /**
     * Intent extra keys: the news list and channel keys pair with the first createIntent, and the
     * content id and doc id keys with the second.
     */
    private static final String EXRA_NEWS_LIST = "exra.news.list";
    private static final String EXRA_CHANNEL = "exra.shortvideo_channel";
    private static final String EXRA_SHORTVIDEO_CONTENTID = "exra.shortvideo.contentid";
    private static final String EXRA_SHORTVIDEO_DOCID = "exra.shortvideo.docid";

    private static final String EXRA_POSITION = "exra.select_position";

    ViewPager2 mViewPager;
    SmallVideoPagerAdapter mSmallVideoFragmentPagerAdapter;
    /**
     * Set once a video first completes. After that, the playing callback pauses tracking right
     * after starting it, and the buffering callback skips it.
     */
    boolean completed;

    private Channel mChannel;
    private ReadSessionTracker mCountDownRewardWindowManager;

    int mLastAdPosition = 0;
    /**
     * Counts retryLoadVideo calls; a load runs only while the count is 3 or less.
     */
    int mRetryCount = 0;
    private boolean mResume;
    /**
     * onDestroy reports the entries of this list that were never impressed.
     */
    List<News> recommendNewes;

    public static Intent createIntent(Context context, News[] newsArray, Channel channel) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        intent.putExtra(EXRA_NEWS_LIST, newsArray);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra(EXRA_CHANNEL, (Parcelable) channel);
        return intent;
    }

    /**
     * initNewsData reads these extras only when the news list extra yields no playable item.
     */
    public static Intent createIntent(Context context, long contendId, String docId) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        intent.putExtra(EXRA_SHORTVIDEO_CONTENTID, contendId);
        intent.putExtra(EXRA_SHORTVIDEO_DOCID, docId);
        return intent;
    }

    /**
     * Removes in place every item with no video description or an empty video URL; removing
     * through the iterator avoids a ConcurrentModificationException. For example, [A with URL, B
     * without description, C with empty URL] becomes [A].
     */
    final void arrangeNewses(List<News> newsList) {
        Iterator<News> iterator = newsList.iterator();
        while (iterator.hasNext()) {
            News aNewsList = iterator.next();
            if (aNewsList.getVideoDesc() != null && !TextUtils.isEmpty(aNewsList.getVideoDesc().getUrl())) {
                continue;
            }
            iterator.remove();
        }

    }

    final void fetchNewsAd(int position) {
        AdLoadCallback adLoadCallback = new AdLoadCallback(this);
        String url = "https://" + AppSettings.getSspHost2() + "/advert/small_video";
        DispatchTask dispatchTask = new DispatchTask(url);
        JsonElement jsonObject = dispatchTask.toJsonObject();
        String api = (String) dispatchTask.url;
        Object defaultHolder = GsonHolder.DEFAULT;
        // No parameters are added to the body. AdLoadCallback receives the result parsed as
        // AdvertData, with data given to the parser as its path.
        HttpClient.postJson(api, jsonObject.toString(), new GsonHolder(AdvertData.class, new String[]{"data"}), adLoadCallback);
    }


    private void fetchNewsDetail(long contentId, String docId) {
        // Tag 1 marks the detail response, while loadMore uses tag 0 on the same callback class.
        ResultCallback detailtCallback = new ResultCallback(this, 1);
        StatusBarUtils.fetchArticle(contentId, docId, detailtCallback);
    }

    /**
     * Requests videos related to one that was played. The sixth argument sets share_action, and
     * comment_action is always 0. The seventh argument, which onRecommendCallback fills with
     * loadType, goes only to RecommendLoadCallback.
     */
    private void getRecommendShortVideo(
            long cntenId, long playtime, long duration, int doneCount, boolean islike, boolean isComment, int share) {
        RecommendLoadCallback loadCallback = new RecommendLoadCallback(this, share);
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec", "/api/short_video/relate_feed");
        DispatchTask dispatchTask = new DispatchTask(url);
        dispatchTask.putParam(cntenId, "content_id");
        dispatchTask.putParam(duration, "duration");
        dispatchTask.putParam(playtime, "play_time");
        dispatchTask.putParam(doneCount, "done_cnt");

        if (islike) {
            dispatchTask.putParam(1, "like_action");
        } else {
            dispatchTask.putParam(0, "like_action");
        }
        dispatchTask.putParam(0, "comment_action");

        if (isComment) {
            dispatchTask.putParam(1, "share_action");
        } else {
            dispatchTask.putParam(0, "share_action");
        }

        JsonElement jsonObject = dispatchTask.toJsonObject();
        String api = (String) dispatchTask.url;
        HttpClient.postJson(api, jsonObject.toString(), new GsonHolder(PullNewsWrapper.class), loadCallback);
    }

    private void initNewsData() {
        LinkedList<News> news = new LinkedList<>();
        try {
            // Any failure while reading or casting the array is printed, and whatever was added
            // before it is kept.
            Parcelable[] newsArray = getIntent().getParcelableArrayExtra(EXRA_NEWS_LIST);
            if (newsArray != null && newsArray.length > 0) {
                for (Parcelable parcelable : newsArray) {
                    news.add((News) parcelable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        arrangeNewses(news);
        // With nothing playable, the id extras are used; a missing content id reads as 0 and a
        // missing doc id as null.
        if (news.size() < 1) {
            long contendId = getIntent().getLongExtra(EXRA_SHORTVIDEO_CONTENTID, 0);
            String docId = getIntent().getStringExtra(EXRA_SHORTVIDEO_DOCID);
            fetchNewsDetail(contendId, docId);
        } else {
            initViewPager(news);
        }
    }

    final void initViewPager(List<News> newsList) {
        // finish() only schedules the close, so the list below is still replaced and the page
        // callback still registered.
        if (newsList.size() < 1) {
            finish();
        }

        // The adapter's own list is replaced in place, so the adapter must already exist, as
        // onCreate ensures.
        ArrayList<News> currentList = mSmallVideoFragmentPagerAdapter.newses;
        currentList.clear();
        currentList.addAll(newsList);
        PageChangeListener pageChangeListener = new PageChangeListener(this);
        // Each call registers another PageChangeListener in addition to any earlier one.
        mViewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    /**
     * True on the page one past the last video; for example, with 5 videos the current item is 5.
     */
    private boolean isShowLoadPage() {
        return mViewPager.getCurrentItem() == mSmallVideoFragmentPagerAdapter.newses.size();
    }

    /**
     * 通知服推荐列表未曝光新闻
     */
    private void reportUnImpRecommendNews() {
        // Only items that were never impressed and are not adverts are sent, in a single dispatch;
        // nothing is sent when none qualify.
        if (recommendNewes != null && recommendNewes.size() > 0) {
            ArrayList<StatEvent> newsLikeStats = new ArrayList<>();
            for (News news : recommendNewes) {
                if (!news.isImp() && !news.isAdvert()) {
                    newsLikeStats.add(new NewsUnImpStat(StatisticsAPI.ReadSource.RECOMMEND, news));
                }
            }
            if (newsLikeStats.size() > 0) {
                StatsDispatcher.dispatch(newsLikeStats.toArray(new StatEvent[newsLikeStats.size()]));
            }
        }
    }

    final void retryLoadVideo() {
        // The count rises before the check, so the first three calls load and later calls do
        // nothing.
        mRetryCount++;
        if (mRetryCount <= 3) {
            loadMore();
        }
    }

    public void loadMore() {
        // Asks for the next home feed page with auto refresh off and d set to 1; it uses
        // ResultCallback tag 0, unlike the detail fetch's 1.
        ShortVideoFeedLoader.getInstance().loadHomeFeed(false, 1, StatisticsAPI.ReadSource.SHORT_VIDEO_DETAIL, new ResultCallback(this, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortvideo_play);
        // Keeps the layout unchanged when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lays content out under the status bar with a stable layout and paints the bar black.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
            StatusBarUtils.setStatusBarColor(this, AdEventHelper.toHexString(Color.parseColor("#000000")));
        }
        ArrayList listeners = (ArrayList) MultiTypeCallback.getListInstance().listeners;
        // The list is shared, so the contains check keeps this activity from being added twice.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }

        mChannel = getIntent().getParcelableExtra(EXRA_CHANNEL);
        mViewPager = findViewById(R.id.vertical_viewpager);
        // The adapter and recommendNewes are set up before initNewsData, which writes into the
        // adapter's list.
        mSmallVideoFragmentPagerAdapter = new SmallVideoPagerAdapter(this, this);
        mViewPager.setAdapter(mSmallVideoFragmentPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(1);
        recommendNewes = new ArrayList<>();
        initNewsData();
        // Being offline only shows a toast; loading still goes ahead.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.short_video_play_wrong, Toast.LENGTH_SHORT);
        }
        AdHelper adHelper = AdHelper.getHttpClientInstance();
        new AdVideoListener(adHelper).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reported before the caches and the listener list below are cleared.
        reportUnImpRecommendNews();
        // The cache is created if absent, so clear() never runs on null.
        if (VideoStateCache.instance == null) {
            VideoStateCache videoStateCache = new VideoStateCache();
            videoStateCache.cache = new HashMap<>();
            VideoStateCache.instance = videoStateCache;
        }
        VideoStateCache.instance.cache.clear();
        ((ArrayList) MultiTypeCallback.getListInstance().listeners).clear();
        // Clearing the list and dropping the shared instance detaches this activity along with any
        // other listeners.
        MultiTypeCallback.listInstance = null;

        // Ends the reading session whose tracker onResume created.
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.endSession(this);
        }
    }

    @Override
    public void onPause() {
        // mResume is cleared before super.onPause, and it is set before super.onResume.
        mResume = false;
        super.onPause();
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.resumeTimer();
        }
    }

    @Override
    public void onResume() {
        mResume = true;
        super.onResume();
        // The tracker is built on the first resume, using the channel read in onCreate; later
        // resumes reuse it.
        if (mCountDownRewardWindowManager == null) {
            mCountDownRewardWindowManager = new ReadSessionTracker(
                    this,
                    mChannel,
                    StatisticsAPI.ReadSource.SHORT_VIDEO_DETAIL,
                    null,
                    0,
                    true);
        }
        if (mCountDownRewardWindowManager != null) {
            mCountDownRewardWindowManager.resumeTracking();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCountDownRewardWindowManager != null) {
            // The tracker is released on every stop; the next onResume keeps the same instance and
            // resumes tracking.
            mCountDownRewardWindowManager.release(this);
        }
        // Created here too, so the check below never meets a null cache.
        if (VideoStateCache.instance == null) {
            VideoStateCache videoStateCache = new VideoStateCache();
            videoStateCache.cache = new HashMap<>();
            VideoStateCache.instance = videoStateCache;
        }
        // Throws if any video state is still cached.
        Iterator iterator = VideoStateCache.instance.cache.values().iterator();
        if (iterator.hasNext()) {
            throw androidx.media2.exoplayer.external.ConcatAndCastHelpers.Ԭ(iterator);
        }
    }

    @Override
    public void onVideoBufferingPause() {
        // Buffering, errors and pauses all pause the static read tracking.
        ReadSessionTracker.pauseTracking();
    }

    @Override
    public void onVideoBufferingPlaying() {
        if (mViewPager != null) {
            // After the first completion, the end of buffering does not restart a session.
            if (!completed) {
                int currentItem = mViewPager.getCurrentItem();
                ArrayList<News> newses = mSmallVideoFragmentPagerAdapter.newses;
                News currentNews;
                // An index equal to the list size is the page past the last video; it yields no
                // news, so no session starts.
                if (currentItem < newses.size()) {
                    currentNews = newses.get(currentItem);
                } else {
                    currentNews = null;
                }
                if (currentNews != null) {
                    ReadSessionTracker.startReadSession(
                            mChannel,
                            StatisticsAPI.ReadSource.SHORT_VIDEO_DETAIL,
                            currentNews.getItemType(), currentNews.getContentId()
                    );
                    if (completed) {
                        ReadSessionTracker.pauseTracking();
                    }
                }
            }
        }
    }

    @Override
    public void onVideoError() {
        ReadSessionTracker.pauseTracking();
    }

    @Override
    public void onVideoFirstComplete() {
        completed = true;
        ReadSessionTracker.pauseTracking();
    }

    @Override
    public void onVideoPause() {
        ReadSessionTracker.pauseTracking();
    }

    @Override
    public void onVideoPlaying() {
        // Guards against the pager or the adapter not being set yet.
        if (mViewPager != null && mSmallVideoFragmentPagerAdapter != null) {
            int currentItem = mViewPager.getCurrentItem();
            ArrayList<News> newses = mSmallVideoFragmentPagerAdapter.newses;
            News currentNews;
            if (currentItem < newses.size()) {
                currentNews = newses.get(currentItem);
            } else {
                currentNews = null;
            }
            if (currentNews != null) {
                ReadSessionTracker.startReadSession(
                        mChannel,
                        StatisticsAPI.ReadSource.SHORT_VIDEO_DETAIL,
                        currentNews.getItemType(), currentNews.getContentId()
                );
                // Once a video has completed, the session is started for the current item and
                // paused at once.
                if (completed) {
                    ReadSessionTracker.pauseTracking();
                }
            }
        }
    }

    @Override
    public void onRecommendCallback(long content_id, long play_time, long duration,
                                    int done_cnt, boolean like_action, boolean share_action, int loadType) {
        // like_action, share_action and loadType map to islike, isComment and share, in that
        // order.
        getRecommendShortVideo(content_id, play_time, duration, done_cnt, like_action, share_action, loadType);
    }

    @Override
    public void onGlobeVideoPlay(int videoType) {
    }

    @Override
    public void onProgress(long playTime, long totalTime) {
    }
}
