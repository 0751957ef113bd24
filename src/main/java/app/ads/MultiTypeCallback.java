/*
 * Routes callbacks from ad networks, image and video pipelines, sharing, alarms and list screens
 * to one object. An integer kind picks the behaviour, and target holds the object that behaviour
 * acts on. Most interface methods cast target to the type their kind expects and forward to it. An
 * instance must therefore be built with a target that matches the callbacks it will receive, or
 * the cast throws ClassCastException. Where one interface method serves several kinds, a switch on
 * kind picks the branch. Two lazily created shared instances hold state: a list of video
 * listeners, and a table of scheduled background-service alarms keyed by action string.
 */
package app.ads;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.facebook.FacebookException;
import com.facebook.imagepipeline.producers.EncodedImageJob;
import com.facebook.imagepipeline.producers.ImageProducerContext;
import com.facebook.imagepipeline.producers.ResizeAndRotateConsumer;
import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.facebook.FacebookErrorCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.thtopnews.app.R;
import com.calvedor.app.AppInstalledChecker;
import com.calvedor.app.CheckAppInstalledTask;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import com.xb.topnews.interstitial.SdkInterstitialActivity;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentDetail;
import com.xb.topnews.net.bean.CumulativeRewardBean;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.service.BackgroundService;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.RewardedGuideShowStat;
import com.xb.topnews.statsevent.RewardedGuideStat;
import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.CommentListActivity;
import com.xb.topnews.views.personal.HistoryActivity;
import com.xb.topnews.webview.offline.OfflineConfig;
import com.xb.topnews.webview.offline.OfflineDispatcher;

import session.UserSession;
import interstitial.AppLovinInterstitialHolder;
import ads.loader.AdEventListener;
import ads.loader.AdProvider;
import ads.loader.BaseAdLoader;
import ads.mintegral.MintegralNetworkAdapter;
import alarm.AlarmTask;
import app.ads.core.ChannelStorage;
import app.advert.stat.AdvertApi;
import app.advert.stat.CommentApi;
import app.advert.stat.ShareDestination;
import app.comment.BaseListPresenter;
import app.config.AppSettings;
import app.image.ResponseCallback;
import app.reward.ReadRewardPresenter;
import app.reward2.LoadCallback;
import app.reward2.ReadRewardDialog;
import app.share.ShareListener;
import app.ssp.video.ProgressChecker;
import app.widget.FeedItemListener;
import callbacks.ShareResultListener;
import collect.ExtraInfo;
import analytics.events.StatEvent;
import app.dispatch.TypedCallback;
import eventstore.EventsSchemaHelper;
import facebookshare.FacebookDialogCallback;
import functional.Transform;
import functional.ValueConsumer;
import personalpages.HistoryPresenter;
import imagedata.EncodedImageData;
import inject.InstanceHolder;
import inject.ProviderFactory;
import memory.ChunkPool;
import memory.PooledOutputStream;
import options.ResizeSettings;
import options.RotationSettings;
import app.image4.DispatchTask;
import pooling.PooledBufferFactory;
import progress.ProgressConsumer;
import reactive.PlayerPosition;
import reactive.ResolveCallback;
import refs.CloseableRef;
import request.ImageRequestData;
import rxcore.CreateEmitter;
import source.AvatarUploadSource;
import sources.AssetSource;
import sources.UriOpener;
import sources.UriSource;
import sources.ViewPagerSource;
import stats.StatsReporter;
import jsonutil.JsonStates;
import transcoder.Transcoder;
import transcoder.TranscoderFactory;
import transcoding.TranscodeResult;
import vast.AdVideoListener;
import vast.ArticlePageState;
import vast.AssetVastLoader;
import vast.LoaderThread;
import vast.UriVastLoader;
import vast.VastListener;
import vast.VastLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Each method reads target as the type its caller expects, so the same class can stand in for many
 * unrelated listener interfaces.
 */
public final class MultiTypeCallback implements EncodedImageJob, ProgressConsumer, PlayerPosition, FeedItemListener, Transform, ResponseCallback, AdEventListener, AppLovinAdDisplayListener, ValueConsumer, ShareResultListener, Continuation, AdVideoListener, VastListener, ArticlePageState, UriOpener, LoadCallback, SDKInitStatusListener, FacebookErrorCallback, ProviderFactory, viewimp.ImpListener {
    /**
     * Shared instance whose target is an ArrayList of listeners. Because the field is volatile, a
     * thread that sees it non-null also sees the fields set before it was published.
     */
    public static volatile MultiTypeCallback listInstance;
    /**
     * Shared instance whose target is a Hashtable from action string to AlarmTask. scheduleAlarm
     * writes it and cancelAlarm reads and removes from it.
     */
    public static MultiTypeCallback tableInstance;
    // Selects which of the callback behaviours this instance provides.
    public final int kind;
    /**
     * The object the callbacks act on. Its runtime type must match kind: for example a
     * ProgressChecker for kind 13, an OfflineDispatcher for the default branch of accept, or a
     * ReadRewardPresenter for kind 9.
     */
    public Object target;
    /** The shared list instance's listeners (GlobeVideoListener): the same list as its target. */
    public ArrayList listeners;

    /**
     * Builds an instance that creates its own target: a ConcurrentHashMap for kind 22, otherwise a
     * two-element int array that getViewBoundsJson fills.
     */
    public MultiTypeCallback(int i) {
        this.kind = i;
        switch(i) {
            case 22: {
                this.target = new ConcurrentHashMap();
                return;
            }
            default: {
                // Reused buffer for View.getLocationOnScreen.
                this.target = new int[2];
            }
        }
    }

    /**
     * Passes a finished video's play record (content id, play time, duration, completed plays,
     * liked, shared, position) to every listener of the shared list instance.
     */
    public void onRecommendCallback(long contentId, long playTime, long duration, int completedCount,
                                    boolean liked, boolean shared, int position) {
        // Only the shared list instance holds an ArrayList target, so on any other instance the
        // call does nothing.
        if (!(this.target instanceof ArrayList)) {
            return;
        }
        // Iterates over a copy, so listeners added or removed during these calls cannot break the
        // loop with a ConcurrentModificationException.
        for (Object listener : new ArrayList((ArrayList) this.target)) {
            ((GlobeVideoListener) listener).onRecommendCallback(contentId, playTime, duration,
                    completedCount, liked, shared, position);
        }
    }

    /**
     * Returns the shared listener-list instance, creating it on first use. The new instance is
     * fully set up before it is assigned to the volatile field.
     */
    public static MultiTypeCallback getListInstance() {
        if(MultiTypeCallback.listInstance == null) {
            synchronized(MultiTypeCallback.class) {
                // The (int, boolean) constructor leaves target null. The list is attached here,
                // and the same reference is exposed as listeners, so changes through either name
                // are seen by both.
                MultiTypeCallback instance = new MultiTypeCallback(0, false);
                instance.target = new ArrayList();
                instance.listeners = (ArrayList) instance.target;
                MultiTypeCallback.listInstance = instance;
            }
        }
        return MultiTypeCallback.listInstance;
    }

    /**
     * Returns the shared alarm-table instance, creating it with an empty Hashtable on first use.
     */
    public static MultiTypeCallback getTableInstance() {
        if(MultiTypeCallback.tableInstance == null) {
            MultiTypeCallback instance = new MultiTypeCallback(7, false);
            instance.target = new Hashtable();
            MultiTypeCallback.tableInstance = instance;
        }
        return MultiTypeCallback.tableInstance;
    }

    private final void reserved(int i, String s) {
    }

    /**
     * Arranges for BackgroundService to receive an intent whose action is s after delay
     * milliseconds, replacing any alarm already set for that action. A delay of zero or less
     * starts the service at once and records nothing. Otherwise an AlarmTask holding its trigger
     * time and PendingIntent is stored, so cancelAlarm can find it later.
     */
    public static void scheduleAlarm(Context context, long delay, String s) {
        MultiTypeCallback instance = MultiTypeCallback.getTableInstance();
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        // Cancelling first makes a repeat call move the alarm instead of adding a second one. For
        // example, scheduling action A for 60000 ms and then for 5000 ms leaves only the 5000 ms
        // alarm.
        instance.cancelAlarm(context, s);
        Intent intent = new Intent(context, BackgroundService.class);
        intent.setAction(s);
        if(delay <= 0L) {
            // Any exception from startService is dropped, and the method returns without recording
            // a task.
            try {
                context.startService(intent);
                return;
            }
            catch(Exception exception) {
                return;
            }
        }
        AlarmTask alarmTask = new AlarmTask(s);
        // The trigger time is wall-clock based: a call at time T with delay 60000 stores T +
        // 60000.
        alarmTask.triggerTime = System.currentTimeMillis() + delay;
        int sdkInt = Build.VERSION.SDK_INT;
        // The request code comes from the action's hash, so repeat calls for one action build a
        // matching PendingIntent. From API 31 (0x1F) a PendingIntent must declare mutability, so
        // FLAG_IMMUTABLE (0x4000000) is passed; below that no flags are passed.
        PendingIntent pendingIntent = sdkInt < 0x1F ? PendingIntent.getService(context, s.hashCode() + 1, intent, 0) : PendingIntent.getService(context, s.hashCode() + 1, intent, 0x4000000);
        alarmTask.pendingIntent = pendingIntent;
        // Locks the same instance monitor as the synchronized cancelAlarm, so recording here and
        // removal there do not interleave.
        synchronized(instance) {
            ((Hashtable)instance.target).put(s, alarmTask);
        }
        long triggerTime = alarmTask.triggerTime;
        // Type 0 is RTC_WAKEUP, which wakes the device at the wall-clock time. On API 31 and above
        // the alarm is set only when canScheduleExactAlarms allows it; otherwise the task stays in
        // the table with no AlarmManager entry.
        if(sdkInt < 0x1F || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(0, triggerTime, pendingIntent);
            return;
        }
    }

    /**
     * Kind 13 handles one video progress tick. Every other kind treats obj as a list of
     * OfflineConfig and merges it into the target OfflineDispatcher.
     */
    @Override
    public void accept(Object obj) {
        switch(this.kind) {
            case 13: {
                ProgressChecker checker = (ProgressChecker)this.target;
                // With no pending task there is no playing activity to track, so the tick is
                // ignored.
                DispatchTask callback = checker.pending;
                if(callback != null) {
                    SspVideoShowActivity positionActivity = (SspVideoShowActivity)callback.target;
                    boolean completed = positionActivity.isCompletion;
                    // -1 marks the duration, and below the position, as unknown. That happens
                    // after completion, when there is no player, or when the player throws.
                    long duration = -1L;
                    long position;
                    if(!completed) {
                        try {
                            if(positionActivity.mMediaPlayer != null) {
                                position = positionActivity.mMediaPlayer.getCurrentPosition();
                            }
                            else {
                                position = -1L;
                            }
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            position = -1L;
                        }
                    }
                    else {
                        position = -1L;
                    }
                    SspVideoShowActivity durationActivity = (SspVideoShowActivity)checker.pending.target;
                    // After completion the duration stays -1, so the progress and milestone
                    // updates below are skipped.
                    if(!durationActivity.isCompletion) {
                        try {
                            if(durationActivity.mMediaPlayer != null) {
                                duration = durationActivity.mMediaPlayer.getDuration();
                            }
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Requires a real position and a positive duration. The positive duration also
                    // keeps the division below from dividing by zero.
                    if(position >= 0L && duration > 0L) {
                        SspVideoShowActivity activity = (SspVideoShowActivity)checker.pending.target;
                        if(activity.playProgress != null) {
                            activity.playProgress.setVisibility(0);
                            // Progress is expressed in ten-thousandths of the duration: position
                            // 3000 ms of 12000 ms gives 2500.
                            activity.playProgress.setProgress((int)(position * 10000L / duration));
                        }
                        // Each tick checks only the highest milestone reached, and each report
                        // flag makes a milestone fire once per activity. At 12000 ms only the 10 s
                        // event can be sent. A first tick that arrives past 15 s sends the 15 s
                        // event without the 5 s or 10 s ones.
                        if(position >= 15000L) {
                            if(!activity.reportedPlay15S) {
                                activity.reportedPlay15S = true;
                                AdvertApi.report("video_play_15s", activity.mSspAdvert.getClickId());
                            }
                        }
                        else if(position >= 10000L) {
                            if(!activity.reportedPlay10S) {
                                activity.reportedPlay10S = true;
                                AdvertApi.report("video_play_10s", activity.mSspAdvert.getClickId());
                            }
                        }
                        else if(position >= 5000L && !activity.reportedPlay5S) {
                            activity.reportedPlay5S = true;
                            AdvertApi.report("video_play_5s", activity.mSspAdvert.getClickId());
                        }
                        // Runs on every tick with a known position and duration, after the
                        // milestone check.
                        activity.showMidPop(position);
                    }
                }
                return;
            }
            default: {
                // Configs are keyed by their HTML URL, so a later config for the same URL replaces
                // an earlier one.
                List list = (List)obj;
                Iterator iterator = list.iterator();
                OfflineDispatcher dispatcher;
                while(true) {
                    boolean hasNext = iterator.hasNext();
                    dispatcher = (OfflineDispatcher)this.target;
                    if(!hasNext) {
                        break;
                    }
                    OfflineConfig config = (OfflineConfig)iterator.next();
                    dispatcher.configs.put(config.getHtmlUrl(), config);
                }
                // The listener is notified only when the list held at least one config. An empty
                // list changes nothing and notifies no one.
                if(dispatcher.listener != null && list.size() > 0) {
                    dispatcher.listener.onConfigsUpdated();
                }
                return;
            }
        }
    }

    /**
     * Forwards the AppLovin display event to the interstitial holder as its shown event. adHidden
     * below does the same for closing.
     */
    @Override
    public void adDisplayed(AppLovinAd ad) {
        BaseAdLoader loader = (AppLovinInterstitialHolder)this.target;
        loader.dispatchAdShown(loader);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        BaseAdLoader loader = (AppLovinInterstitialHolder)this.target;
        loader.dispatchAdClosed(loader);
    }

    @Override
    public Object apply(Object obj) {
        // Maps a string to a new AvatarUploadSource, driven by a kind 12 TypedCallback that
        // carries this instance and the string.
        String s = (String)obj;
        TypedCallback call = new TypedCallback(12, this, s);
        return new AvatarUploadSource(call, 0);
    }

    @Override
    public Object get() {
        // Builds the event-store schema helper on the context held by the target InstanceHolder,
        // using a fixed database name and the helper's schema version.
        Context context = (Context)((InstanceHolder)this.target).instance;
        int intValue = Integer.valueOf(EventsSchemaHelper.SCHEMA_VERSION);
        return new EventsSchemaHelper(context, "com.google.android.datatransport.events", intValue);
    }

    @Override
    public void onCancel() {
        // With no share listener the cancel does nothing. Otherwise the listener receives the
        // channel and content stored in the dialog callback.
        FacebookDialogCallback dialogCallback = (FacebookDialogCallback)this.target;
        ShareListener listener = (ShareListener)dialogCallback.callback;
        if(listener != null) {
            listener.onCancel((ShareDestination)dialogCallback.channel, (ShareContent)dialogCallback.content);
        }
    }

    @Override
    public void onInitFail(String s) {
    }

    /**
     * Marks the target adapter's SDK as initialised once the SDK reports success.
     */
    @Override
    public void onInitSuccess() {
        ((MintegralNetworkAdapter)this.target).sdkInitialized = true;
    }

    @Override
    public void onSuccess(Object obj) {
        // Kinds 9 and 24 are request answers, so they are passed to onResult. Every other kind
        // treats obj as a Facebook share result.
        switch(this.kind) {
            case 9:
            case 24: {
                // HttpClient answers (kind 9: reading progress, 24: comment detail) are handled
                // in onResult.
                onResult(obj);
                return;
            }
        }
        com.facebook.share.ShareResult result = (com.facebook.share.ShareResult)obj;
        FacebookDialogCallback dialogCallback = (FacebookDialogCallback)this.target;
        // A non-null result counts as success. A null result is reported to the listener as a
        // cancel, not as a failure.
        if(result != null) {
            ShareListener listener = (ShareListener)dialogCallback.callback;
            if(listener != null) {
                listener.onSuccess((ShareDestination)dialogCallback.channel, (ShareContent)dialogCallback.content);
                return;
            }
        }
        else {
            ShareListener listener = (ShareListener)dialogCallback.callback;
            if(listener != null) {
                listener.onCancel((ShareDestination)dialogCallback.channel, (ShareContent)dialogCallback.content);
            }
        }
    }

    @Override
    public void subscribe(ResolveCallback resolveCallback) {
        switch(this.kind) {
            case 4: {
                // Kind 4 saves the pending install checks as an array under a fixed key and never
                // signals the callback.
                AppInstalledChecker appInstalledChecker = (AppInstalledChecker)this.target;
                ArrayList taskList = appInstalledChecker.tasks;
                CheckAppInstalledTask[] tasks = (CheckAppInstalledTask[])taskList.toArray(new CheckAppInstalledTask[taskList.size()]);
                ChannelStorage.putObject(appInstalledChecker.context, "object.check_app_installed_tasks", tasks);
                return;
            }
            default: {
                // Reads the stored array of failed tracker reports and emits it once if present.
                // Completion follows in every case, so a subscriber finishes even when nothing is
                // stored.
                String[] failedTrackers = (String[])ChannelStorage.getObject(NewsApplication.getInstance(), String[].class, "object.report_failed_trackers");
                if(failedTrackers != null) {
                    ((CreateEmitter)resolveCallback).onNext(failedTrackers);
                }
                ((CreateEmitter)resolveCallback).onComplete();
                return;
            }
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        // Ignores the finished task and returns what the wrapped Callable produces. An exception
        // from call() fails the task this continuation produces.
        return ((Callable)this.target).call();
    }

    @Override
    public void onError(int code, String message) {
        switch(this.kind) {
            case 9: {
                // Kind 9 closes the loading dialog on a still-live NewsDetailActivity after a
                // failed request. Every other kind ignores errors.
                ReadRewardPresenter windows = (ReadRewardPresenter)this.target;
                Activity activity = windows.activity;
                if(activity != null && !activity.isFinishing() && !windows.activity.isDestroyed()) {
                    FragmentActivity hostActivity = windows.activity;
                    if(hostActivity instanceof NewsDetailActivity) {
                        ((NewsDetailActivity)hostActivity).dismissProgressDialog();
                    }
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onResult(Object obj) {
        switch(this.kind) {
            case 9: {
                // Kind 9 handles the reading-reward answer. The loading dialog is closed first on
                // a live NewsDetailActivity. The reward dialog then opens only when the bean is
                // present and its maximum count is positive.
                CumulativeRewardBean bean = (CumulativeRewardBean)obj;
                ReadRewardPresenter windows = (ReadRewardPresenter)this.target;
                Activity activity = windows.activity;
                if(activity != null && !activity.isFinishing()) {
                    FragmentActivity hostActivity = windows.activity;
                    if(!hostActivity.isDestroyed() && hostActivity instanceof NewsDetailActivity) {
                        ((NewsDetailActivity)hostActivity).dismissProgressDialog();
                        if(bean != null && bean.getMaxCount() > 0) {
                            // The reward dialog is created once per presenter and reused for later
                            // answers.
                            if(windows.progressHolder == null) {
                                windows.progressHolder = new ReadRewardDialog(hostActivity);
                            }
                            ReadRewardDialog rewardDialog = windows.progressHolder;
                            FragmentActivity dialogActivity = rewardDialog.activity;
                            // The dialog's own activity is checked again because a reused dialog
                            // keeps the activity it was first created with.
                            if(dialogActivity != null && !dialogActivity.isFinishing() && !dialogActivity.isDestroyed()) {
                                rewardDialog.rewardBean = bean;
                                ViewGroup scaleContainer = rewardDialog.scaleContainer;
                                // Old scale marks are cleared, so repeated answers do not stack
                                // marks.
                                scaleContainer.removeAllViews();
                                rewardDialog.toastText.setVisibility(8);
                                CumulativeRewardBean.CumulativeRewardItem[] rewardList = rewardDialog.rewardBean.getRewardList();
                                int maxCount = rewardDialog.rewardBean.getMaxCount();
                                if(maxCount > 0 && rewardList != null && rewardList.length > 0) {
                                    int previousCount = 0;
                                    for(int index = 0; index < rewardList.length; index++) {
                                        View itemView = rewardDialog.inflater.inflate(R.layout.article_read_rewarded_scale_item, null);
                                        ((TextView)itemView.findViewById(R.id.scale_tv)).setText("" + rewardList[index].getCount());
                                        // Each scale mark takes the share of the bar up to its count.
                                        float weight = (rewardList[index].getCount() - previousCount * 1.0F) / maxCount;
                                        // previousCount carries the last count forward. Counts 3,
                                        // 6 and 10 with maxCount 10 give weights 0.3, 0.3 and 0.4,
                                        // matching the progress bar below, whose max is also
                                        // maxCount.
                                        previousCount = rewardList[index].getCount();
                                        // Zero width with wrap-content height (-2) lets the
                                        // weights alone divide the row.
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
                                        params.weight = weight;
                                        scaleContainer.addView(itemView, params);
                                    }
                                }
                                int maxCountForBar = rewardDialog.rewardBean.getMaxCount();
                                ProgressBar progressBar = rewardDialog.progressBar;
                                progressBar.setMax(maxCountForBar);
                                progressBar.setProgress(rewardDialog.rewardBean.getCurrent());
                                // The count line shows the current and maximum counts; the tips
                                // line shows the value already rewarded.
                                String countText = dialogActivity.getResources().getString(R.string.read_rewarded_num, Integer.valueOf(rewardDialog.rewardBean.getCurrent()), Integer.valueOf(rewardDialog.rewardBean.getMaxCount()));
                                rewardDialog.tipsScaleText.setText(countText);
                                String tipsText = dialogActivity.getResources().getString(R.string.read_rewarded_pop_tips1, Integer.valueOf(rewardDialog.rewardBean.getAlreadyRewardedValue()));
                                rewardDialog.readTips1Text.setText(tipsText);
                                ImageView guideView = rewardDialog.guideIcon;
                                guideView.setVisibility(8);
                                boolean canReward = rewardDialog.rewardBean.isCanReward();
                                View receiveButton = rewardDialog.receiveText;
                                if(canReward) {
                                    receiveButton.setBackgroundResource(R.drawable.btn_native_popup_guide4);
                                    receiveButton.setOnClickListener(rewardDialog);
                                    // The guide arrow bounces only the first time a claimable
                                    // reward is shown. The stored flag keeps it hidden on every
                                    // later show.
                                    if(!AppSettings.getBoolean("key.cumulative.readreward.guide", false)) {
                                        guideView.setVisibility(0);
                                        (rewardDialog.animator = ObjectAnimator.ofFloat(guideView, "translationY", new float[]{0.0F, (int)TypedValue.applyDimension(1, 48.0F, dialogActivity.getResources().getDisplayMetrics()), 0.0F})).setDuration(1200L);
                                        // -1 is ObjectAnimator.INFINITE, so the arrow moves down
                                        // 48 dp and back every 1200 ms until the animator is
                                        // stopped.
                                        rewardDialog.animator.setRepeatCount(-1);
                                        rewardDialog.animator.start();
                                        AppSettings.putBoolean("key.cumulative.readreward.guide", true);
                                    }
                                    else {
                                        guideView.setVisibility(8);
                                    }
                                }
                                else {
                                    // Without a claimable reward the button gets the other
                                    // background, and no click listener is set here.
                                    receiveButton.setBackgroundResource(R.drawable.recceive_cumulative_reward_tv_bg);
                                }
                                Dialog dialog = rewardDialog.alertDialog;
                                dialog.show();
                                rewardDialog.dismissed = false;
                                Window window = dialog.getWindow();
                                if(window != null) {
                                    Display defaultDisplay = dialogActivity.getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                                    // The window takes the full display width, a transparent
                                    // background and the bottom pop-in animation.
                                    attributes.width = defaultDisplay.getWidth();
                                    dialog.getWindow().setAttributes(attributes);
                                    window.setBackgroundDrawable(new ColorDrawable(0));
                                    window.setWindowAnimations(R.style.pop_form_bottom_animation);
                                }
                                // Reports the display as a guide shown at the cumulative-reward
                                // dialog location.
                                StatsReporter.report(new StatEvent[]{new RewardedGuideShowStat(RewardedGuideStat.GuideLocation.ACCUMULATION_REWARDED_DIA)});
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Kind 24 handles the comment detail answer. Once the activity is destroyed,
                // nothing is touched.
                CommentDetail detail = (CommentDetail)obj;
                CommentDetailActivity activity = (CommentDetailActivity)this.target;
                if(!activity.mDestoryed) {
                    activity.mComment = detail.getComment();
                    Comment replyComment = activity.mComment.getReplyComment();
                    long noId = -1L;
                    // -1 means the comment is not a reply to another comment.
                    long replyId = replyComment != null ? activity.mComment.getReplyComment().getId() : -1L;
                    activity.mCommentViewHolder.bind(replyId, activity.mComment, 1000, activity.mArticleUser, null);
                    activity.mCommentViewHolder.commentNum.setText(R.string.comment_action_report);
                    activity.mCommentViewHolder.loadMore.setVisibility(8);
                    activity.mCommentViewHolder.commentNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    activity.tvLikeUsers.setText(activity.getString(R.string.comment_like_users_format, Integer.valueOf(activity.mComment.getLikeNum())));
                    if(detail.getLikeUsers() != null) {
                        activity.showLikeUsers(detail.getLikeUsers());
                    }
                    User user = UserSession.getCurrentUser();
                    // A signed-out user gets -1, so the own-comment check below compares the
                    // author id against -1.
                    long userId = user != null ? user.getId() : noId;
                    // Own or deleted comments cannot be reported.
                    if(activity.mComment.getUser() != null && activity.mComment.getUser().getId() == userId || activity.mComment.isDeleted()) {
                        activity.mCommentViewHolder.commentNum.setVisibility(8);
                    }
                    // The adapter's reply user is set only the first time, defaulting replies to
                    // the comment's author.
                    if(activity.mAdapter.replyUser == null) {
                        activity.mAdapter.replyUser = activity.mComment.getUser();
                        activity.mAdapter.notifyDataSetChanged();
                    }
                    activity.refreshLikeUI();
                    activity.refreshIllegalUI();
                }
                return;
            }
        }
    }

    @Override
    public void init() {
    }

    @Override
    public Object rewind() {
        // Resets the read position to 0 and returns the same buffer, so it can be read again from
        // the start. Calling position through Buffer binds to Buffer.position(int), which every
        // Java runtime provides.
        ByteBuffer buffer = (ByteBuffer)this.target;
        ((Buffer)buffer).position(0);
        return buffer;
    }

    // Transcodes the encoded image and hands the result to the next consumer.
    @Override
    public void ԫ(EncodedImageData encodedImage, int status) {
        // A null image skips transcoding and is passed on as null with the status unchanged.
        // Otherwise the image is transcoded into a pooled stream, and success forwards a new
        // encoded image. A caught Exception is reported to the context listener and may be
        // forwarded as a failure. Any other Throwable closes the stream and is rethrown.
        try {
            ExtraInfo extraMap = null;
            ResizeAndRotateConsumer consumer = (ResizeAndRotateConsumer)this.target;
            if(encodedImage != null) {
                TranscoderFactory factory = consumer.Ԫ;
                // Metadata is parsed before choosing a transcoder, because the choice takes the
                // image format.
                encodedImage.parseMetadataIfNeeded();
                Transcoder transcoder = factory.createImageTranscoder(encodedImage.imageFormat, consumer.ԩ);
                com.facebook.imagepipeline.producers.ProducerConsumer nextConsumer = consumer.Ԩ;
                ImageProducerContext producerContext = consumer.ԫ;
                com.facebook.imagepipeline.producers.RequestProducerContext contextImpl = (com.facebook.imagepipeline.producers.RequestProducerContext)producerContext;
                contextImpl.ԩ.ԩ(producerContext, "ResizeAndRotateProducer");
                ImageRequestData request = contextImpl.Ϳ;
                PooledBufferFactory bufferFactory = consumer.Ԯ.Ԩ;
                ChunkPool pool = (ChunkPool)bufferFactory.pool;
                PooledOutputStream outputStream = new PooledOutputStream(pool, pool.bucketSizes[0]);
                Throwable error;
                // The labelled blocks route each outcome. Leaving failed reports an Exception.
                // Leaving released closes the buffer reference and rethrows the saved error.
                // Leaving outer closes the stream and rethrows a Throwable.
                outer: {
                    Exception failure;
                    failed: {
                        TranscodeResult result;
                        try {
                            try {
                                RotationSettings rotation = request.rotationOptions;
                                ResizeSettings resize = request.resizeOptions;
                                encodedImage.parseMetadataIfNeeded();
                                result = transcoder.transcode(encodedImage, outputStream, rotation, resize, encodedImage.colorSpace);
                            }
                            catch(Exception e) {
                                failure = e;
                                break failed;
                            }
                        }
                        catch(Throwable e) {
                            error = e;
                            break outer;
                        }
                        int resultStatus = result.status;
                        CloseableRef bufferRef;
                        Throwable closeError;
                        released: {
                            EncodedImageData transcoded;
                            try {
                                try {
                                    // Result status 2 is turned into an exception, so it takes the
                                    // same failure path as a thrown transcode error.
                                    if(resultStatus == 2) {
                                        throw new RuntimeException("Error while transcoding the image");
                                    }
                                    extraMap = consumer.ׯ(encodedImage, request.resizeOptions, result, transcoder.getIdentifier());
                                    // The stream's bytes become a pooled buffer held by a
                                    // closeable reference. Both this reference and the image
                                    // wrapping it are closed below.
                                    bufferRef = CloseableRef.of(outputStream.toPooledBuffer());
                                    try {
                                        transcoded = new EncodedImageData(bufferRef);
                                        transcoded.imageFormat = com.facebook.imageformat.KnownImageFormats.Ϳ;
                                    }
                                    catch(Throwable e) {
                                        closeError = e;
                                        break released;
                                    }
                                }
                                catch(Exception e) {
                                    failure = e;
                                    break failed;
                                }
                            }
                            catch(Throwable e) {
                                error = e;
                                break outer;
                            }
                            try {
                                transcoded.parseMetadata();
                                ((com.facebook.imagepipeline.producers.RequestProducerContext)producerContext).ԩ.ԯ(producerContext, "ResizeAndRotateProducer", extraMap);
                                // Status 1 keeps the incoming status; any other successful result
                                // adds bit 0x10 before forwarding.
                                if(resultStatus != 1) {
                                    status |= 0x10;
                                }
                                nextConsumer.ԭ(status, transcoded);
                            }
                            catch(Throwable e) {
                                // If parsing or forwarding throws, the new image is closed before
                                // the error leaves through released, where the buffer reference is
                                // also closed.
                                try {
                                    transcoded.close();
                                    throw e;
                                }
                                catch(Throwable inner) {
                                    closeError = inner;
                                    break released;
                                }
                            }
                            try {
                                transcoded.close();
                            }
                            catch(Throwable e) {
                                closeError = e;
                                break released;
                            }
                            try {
                                try {
                                    bufferRef.close();
                                }
                                catch(Exception e) {
                                    failure = e;
                                    break failed;
                                }
                            }
                            catch(Throwable e) {
                                error = e;
                                break outer;
                            }
                            // On the success path the image, the buffer reference and the stream
                            // are all closed before returning.
                            outputStream.close();
                            return;
                        }
                        try {
                            try {
                                // closeSafely releases the reference before the saved error is
                                // rethrown. An Exception then lands in failure, and anything else
                                // lands in error.
                                CloseableRef.closeSafely(bufferRef);
                                throw closeError;
                            }
                            catch(Exception e) {
                                failure = e;
                            }
                        }
                        catch(Throwable e) {
                            error = e;
                            break outer;
                        }
                    }
                    try {
                        ((com.facebook.imagepipeline.producers.RequestProducerContext)producerContext).ԩ.ֈ(producerContext, "ResizeAndRotateProducer", failure, extraMap);
                        // The listener is always told of the failure. The next consumer receives
                        // it only when the static check on status passes.
                        if(com.facebook.imagepipeline.producers.ProducerConsumer.Ϳ(status)) {
                            nextConsumer.ԫ(failure);
                        }
                    }
                    catch(Throwable e) {
                        error = e;
                        break outer;
                    }
                    outputStream.close();
                    return;
                }
                // Throwables that are not Exceptions are rethrown after the stream is closed.
                outputStream.close();
                throw error;
            }
            // Reached only when the input image is null.
            consumer.Ԩ.ԭ(status, null);
        }
        catch(Throwable thrown) {
            // sneakyThrow always throws, so this throw never executes; it only ends the path.
            throw MultiTypeCallback.sneakyThrow(thrown);
        }
    }

    /**
     * Returns the view's on-screen left, top, width and height as JSON, and all zeros for a null
     * view. It fills the int[2] target, so the instance must come from the non-22 branch of the
     * one-argument constructor.
     */
    public JSONObject getViewBoundsJson(View view) {
        if(view == null) {
            return JsonStates.create(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        int[] location = (int[])this.target;
        view.getLocationOnScreen(location);
        return JsonStates.create(location[0], location[1], width, height);
    }

    @Override
    public void onAdClicked(AdProvider adProvider) {
        ((SdkInterstitialActivity)this.target).allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ();
    }

    @Override
    public void onAdShown(AdProvider adProvider) {
        // Does the same placement lookup and call as the other ad events, then records that the
        // interstitial was shown.
        SdkInterstitialActivity activity = (SdkInterstitialActivity)this.target;
        activity.allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ();
        activity.adShown = true;
    }

    @Override
    public void onLoad() {
        switch(this.kind) {
            case 21: {
                ((HistoryPresenter)((HistoryActivity)this.target).presenter).refresh();
                return;
            }
            default: {
                BaseListPresenter presenter = (BaseListPresenter)((CommentListActivity)this.target).presenter;
                // Marks the load as a next page (not a refresh) before loading. The loading flag prevents
                // overlapping requests, and a detached view starts no request.
                presenter.isRefresh = false;
                if(presenter.isViewAttached() && !presenter.loading) {
                    presenter.loading = true;
                    ((MvpLoadMoreView)presenter.getView()).showLoading();
                    // The presenter itself receives the answer, and the page token chooses which
                    // page comes next.
                    CommentApi.getArticleComments(presenter.articleId, presenter.pageToken, presenter);
                }
                return;
            }
        }
    }

    @Override
    public UriSource open(Uri uri) {
        // Opens the URI through the ContentResolver held as target.
        return new ViewPagerSource((ContentResolver)this.target, uri, 0);
    }

    @Override
    public void onAdFailed(AdProvider adProvider, int code, String message) {
        SdkInterstitialActivity activity = (SdkInterstitialActivity)this.target;
        // adLoaded ensures that only the first of load, fail or timeout reports a result. The
        // pending timeout message 1 is removed in every case.
        if(!activity.adLoaded) {
            activity.allianceItem.getPlacement();
            activity.reportLoadResult(null, false, code, message);
            StateHolderCallbacks.Ԭ();
        }
        activity.adLoaded = true;
        activity.timeoutHandler.removeMessages(1);
    }

    @Override
    public void ֏(FacebookException e) {
        FacebookDialogCallback dialogCallback = (FacebookDialogCallback)this.target;
        ShareListener listener = (ShareListener)dialogCallback.callback;
        if(listener != null) {
            listener.onFail((ShareDestination)dialogCallback.channel, (ShareContent)dialogCallback.content);
        }
    }

    @Override
    public void onAdImpressed(AdProvider adProvider) {
        ((SdkInterstitialActivity)this.target).allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ();
    }

    @Override
    public void onAdLoaded(AdProvider adProvider) {
        // As in onAdFailed, only the first outcome is reported, and a successful first load also
        // reports the alliance item. The timeout message is removed even for a late load.
        SdkInterstitialActivity activity = (SdkInterstitialActivity)this.target;
        if(!activity.adLoaded) {
            activity.allianceItem.getPlacement();
            activity.reportLoadResult(adProvider, true, 0, null);
            SdkInterstitialActivity.reportAllianceItem(activity);
            StateHolderCallbacks.Ԭ();
        }
        activity.adLoaded = true;
        activity.timeoutHandler.removeMessages(1);
    }

    @Override
    public void onAdClosed(AdProvider adProvider) {
        // Closing the ad finishes the interstitial activity; onAdClosed2 below takes the same
        // path.
        SdkInterstitialActivity activity = (SdkInterstitialActivity)this.target;
        activity.allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ();
        activity.finish();
    }

    @Override
    public void onAdClosed2(AdProvider adProvider) {
        onAdClosed(adProvider);
    }

    @Override
    public VastLoader create(LoaderThread loaderThread) {
        // Kind 16 reads VAST documents from the target AssetManager; every other kind loads them
        // from URIs. Both loaders receive this instance.
        switch(this.kind) {
            case 16: {
                return new AssetVastLoader((AssetManager)this.target, this);
            }
            default: {
                return new UriVastLoader(this);
            }
        }
    }

    @Override
    public UriSource loadAsset(AssetManager assetManager, String s) {
        // Opens a named asset without using kind or target.
        return new AssetSource(assetManager, s, 1);
    }

    @Override
    public void onAdShowFailed(AdProvider adProvider, int code, String message) {
        ((SdkInterstitialActivity)this.target).allianceItem.getPlacement();
        StateHolderCallbacks.Ԭ();
    }

    /**
     * Cancels and forgets the alarm recorded for action s; an unknown action changes nothing. The
     * method is synchronized on the instance, the same monitor scheduleAlarm locks while
     * recording.
     */
    public synchronized void cancelAlarm(Context context, String s) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        AlarmTask alarmTask = (AlarmTask)((Hashtable)this.target).get(s);
        if(alarmTask != null) {
            PendingIntent pendingIntent = alarmTask.pendingIntent;
            // Only a task with a PendingIntent has an AlarmManager entry to cancel, but the table
            // entry is removed either way.
            if(pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
            ((Hashtable)this.target).remove(s);
        }
    }

    /**
     * Leaves target null and ignores the boolean. The shared-instance getters attach a target
     * right after construction.
     */
    public MultiTypeCallback(int i, boolean z) {
        this.kind = i;
    }

    /**
     * Stores the given object as target for the given kind, without creating or copying anything.
     */
    public MultiTypeCallback(Object source, int i) {
        this.kind = i;
        this.target = source;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
