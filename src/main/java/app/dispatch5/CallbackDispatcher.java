/*
 * Routes callbacks from many unrelated interfaces through one class: the int type fixed at
 * construction picks the branch a shared method takes, and target holds the object that branch
 * casts and acts on. Preference reads build a provider URI from target as a Context and read the
 * first row of the returned cursor, while writes go through newEditor, which fills a ContentValues
 * and inserts it. Ad, rewarded-video, history, comment, Telegram-guide and splash callbacks each
 * cast target to their own host and update its fields or views. A type must be paired with a
 * target of the class its branch expects, or the cast throws ClassCastException.
 */
package app.dispatch5;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.facebook.FacebookException;
import com.facebook.imagepipeline.producers.HttpResponseCallback;
import com.facebook.internal.FacebookDialogFragment;
import com.facebook.internal.WebDialogCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.internal.PaddingInsetsListener;
import com.google.android.material.internal.RelativePadding;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.calvedor.views.LoginActivity;
import com.calvedor.views.ScreenResultHost;
import com.xb.topnews.ad.splash.SplashAdHolder;
import com.xb.topnews.analytics.event.AnalyticsRewardedVideo;
import com.xb.topnews.config.PreferencesProvider;
import com.xb.topnews.mvp.BasePresenter;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.CommentWrapper;
import com.xb.topnews.net.bean.History;
import com.xb.topnews.net.bean.ListWrapper;
import com.xb.topnews.rewardedvideo.activity.RewardedVideoAllianceActivity;
import com.xb.topnews.views.account.TelegramLoginGuideActivity;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.webview.offline.OfflineStore;
import com.xb.usermanager.bean.EmptyResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import crash.CrashHandler;
import crash.CrashRecordTask;
import crash.TaskUtils;

import loader.CachedModelLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import modelloader.ModelCache;
import loader.UriFetcherFactory;
import loader.UriModelLoader;

import app.media.Dispatcher;

import app.comment.ActionCallback;
import app.comment.CommentSecurityChecker;

import ui.ToastUtils;

import api.ApiCallback;
import app.ads.core.AdError2;
import app.ads.core.ChannelStorage;
import adconfig.AdConfigManager;
import config.CrashContext;
import encoding.Alphabet;
import executors.ExecutorScheduler;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import functional.Transform;
import functional.ValueConsumer;
import app.ui.MultiTargetHandler;
import app.ads.AdHelper;
import personalpages.HistoryView;
import personalpages.HistoryPresenter;
import http.HttpClient;
import callback.ResultListener;
import mediation.AdEventListener;
import ad.plugin.MediationAd;
import app.adcache.AdAssetListener;
import app.image.ResponseCallback;
import api.ResponseParser;
import ad.nativeload.PagAdLoadListener;
import ad.nativeload.PagNativeAdWrapper;
import pool.PooledNode;
import app.config.AppSettings;
import app.config.PreferenceStore;
import reactive.AvatarUploadChain;
import app.reward2.LoadCallback;
import reactive.OnSubscribe;
import reactive.Scheduler;
import request.RequestClient;
import response.ResponseHandler;
import app.net.callback.ResultCallback;
import app.reward.ReadRewardPresenter;
import rewardedvideo2.RewardCallback;
import singletons.ExecutorHolder;
import source.AvatarUploadSource;
import rxcore.CreateEmitter;
import app.event.EventTracker;
import app.image4.DispatchTask;
import track.TrackResult;
import unnamed.CodeResultHandler;
import inappreview.AvatarUploadTask;
import userinfo.UserInfoHolder;

/**
 * Methods that never read type, such as the preference getters, the rewarded-video callbacks and
 * onAdShowed, assume target has their one expected class whatever type was given; only accept,
 * onAdClicked, onSuccess, onError, onResult, onFailure, onSuccess4, onFailure2 and build branch on
 * it.
 */
public final class CallbackDispatcher implements 
        WebDialogCompleteListener,
        PaddingInsetsListener,
        SplashAdHolder,
        ApiCallback,
        ResultCallback,
        OnSuccessListener,
        ValueConsumer,
        PAGNativeAdInteractionListener,
        AdEventListener,
        LoaderFactory,
        UriFetcherFactory,
        Transform,
        OnSubscribe,
        ResponseCallback,
        PreferenceStore
{
    /**
     * Type codes used here: 3 font holder, 5 the Telegram guide's code request, 6 and 13 and 21
     * and 24 result routing, 8 the reading countdown window, 9 tracker storage, 15 cached loader,
     * 17 node pool; any other code falls to the default branches.
     */
    public final int type;
    /**
     * Filled lazily by getInstance with the type 3 font holder and reused by every later call.
     */
    public static CallbackDispatcher instance;
    public static CallbackDispatcher fallbackInstance;
    /**
     * Its class depends on the type and on which interface method will be called; the constructors
     * set it, and newEditor reads it as a Context.
     */
    public Object target;

    /**
     * Only the type is set here, so target stays null until it is assigned directly; every branch
     * that casts target would otherwise fail on first use.
     */
    public CallbackDispatcher(int typeCode, boolean flag) {
        this.type = typeCode;
    }

    /**
     * The first call builds the font holder from ctx; later calls return that same object and
     * ignore the context they are given.
     */
    public static CallbackDispatcher getInstance(Context ctx) {
        if (instance == null) {
            instance = new CallbackDispatcher(ctx);
        }
        return instance;
    }

    @Override
    public void accept(Object v) {
        switch (type) {
            case 9: {
                // The whole array is handed to ChannelStorage under one fixed key, so each call
                // stores the latest array given.
                String[] arr = (String[]) v;
                Context app = NewsApplication.getInstance();
                ChannelStorage.store(app, "object.report_failed_trackers", arr);
                break;
            }
            default:
                List<TrackResult> results = (List<TrackResult>) v;
                // Failed results are dropped; for results [ok(1,2), failed, ok(3,4)] the handler
                // gets two calls, with (1,2) and then (3,4), in list order.
                for (TrackResult result : results) {
                    if (result.isSuccess()) {
                        int row = result.row;
                        int col = result.column;
                        CodeResultHandler handler = (CodeResultHandler) target;
                        handler.onCodeResult(row, col, result.url, result.message);
                    }
                }
                break;
        }
    }

    @Override
    public Object apply(Object url) {
        UserInfoHolder holder = (UserInfoHolder) target;
        String s = (String) url;
        AvatarUploadChain chain = new AvatarUploadSource(
                new AvatarUploadTask(s, 1), 0);
        ExecutorService exec = holder.executor;
        Scheduler scheduler = ExecutorHolder.defaultScheduler;
        return chain.subscribeOn(new ExecutorScheduler(exec));
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Context ctx = (Context) target;
        Uri uri = PreferencesProvider.Ϳ(ctx, key, "boolean");
        android.content.ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // The default survives both a null cursor and a cursor with no rows.
        boolean result = defaultValue;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Any positive stored int counts as true: 1 gives true, 0 gives false.
                result = cursor.getInt(0) > 0;
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public String getString(String key, String defaultValue) {
        Context ctx = (Context) target;
        Uri uri = PreferencesProvider.Ϳ(ctx, key, "string");
        android.content.ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return defaultValue;
        }
        String result = cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
        cursor.close();
        return result;
    }

    @Override
    public void onAdClicked() {
        if (type == 8) {
            // A tap on the reading countdown window shows the reading progress; a guest logs in
            // first, and the presenter's onActivityResult (889) then queries it.
            ReadRewardPresenter presenter = (ReadRewardPresenter) target;
            // A guest whose activity cannot host results skips the login step and goes straight to
            // the progress query.
            if (TextUtils.isEmpty(AppSettings.getLoginToken()) && presenter.activity instanceof ScreenResultHost) {
                Intent intent = LoginActivity.createIntent(presenter.activity, null, LoginActivity.LoginSource.READREWARD.paramValue);
                ((ScreenResultHost) presenter.activity).startActivityForResult(intent, 889, presenter);
            } else {
                presenter.queryRewardProgress();
            }
            return;
        }
        // The click is forwarded to the wrapper's load callback only when one is set; with none,
        // it is dropped silently.
        PagAdLoadListener listener = (PagAdLoadListener) target;
        PagNativeAdWrapper wrapper = listener.wrapper;
        AdAssetListener cb = wrapper.loadCallback;
        if (cb != null) {
            cb.onClick(wrapper);
        }
    }

    @Override
    public void onAdDismissed() {
        // no-op
    }

    @Override
    public void onAdShowed() {
        PagAdLoadListener listener = (PagAdLoadListener) target;
        PagNativeAdWrapper wrapper = listener.wrapper;
        AdAssetListener cb = wrapper.loadCallback;
        if (cb != null) {
            cb.onShow(wrapper);
        }
    }

    /**
     * The result value is ignored; success alone triggers the "success" button report (type 21
     * hands it to onResult).
     */
    @Override
    public void onSuccess(Object ignored) {
        // Request answers are handled where their kind's code is: kind 5 (the Telegram guide's
        // code request) in onComplete, kind 21 (history removal) in onResult.
        switch (type) {
            case 5:
                onComplete(ignored);
                return;
            case 21:
                onResult(ignored);
                return;
        }
        // Reaching here needs target to be an HttpResponseCallback whose ׯ holds an AdHelper with
        // a MultiTargetHandler as its instance; ֈ is passed as the button being reported.
        HttpResponseCallback fetcher = (HttpResponseCallback) target;
        AdHelper helper = (AdHelper) fetcher.ׯ;
        MultiTargetHandler multi = (MultiTargetHandler) helper.instance;
        multi.reportButtonClick(fetcher.ֈ, "success");
    }

    @Override
    public void putBoolean(String key, boolean value) {
        DispatchTask editor = newEditor();
        ((ContentValues) editor.target).put(key, value);
        editor.insertRecord();
    }

    @Override
    public void putInt(String key, int value) {
        DispatchTask editor = newEditor();
        ((ContentValues) editor.target).put(key, value);
        editor.insertRecord();
    }

    @Override
    public void putLong(String key, long value) {
        DispatchTask editor = newEditor();
        ((ContentValues) editor.target).put(key, value);
        editor.insertRecord();
    }

    @Override
    public void putString(String key, String value) {
        DispatchTask editor = newEditor();
        ((ContentValues) editor.target).put(key, value);
        editor.insertRecord();
    }

    @Override
    public void remove(String key) {
        DispatchTask editor = newEditor();
        ((ContentValues) editor.target).putNull(key);
        editor.insertRecord();
    }

    @Override
    public void subscribe(reactive.Emitter listener) {
        OfflineStore store = (OfflineStore) target;
        ArrayList list = store.fileStore.listConfigs(true);
        if (list != null) {
            CreateEmitter handler = (CreateEmitter) listener;
            handler.next(list);
        }
        CreateEmitter handler = (CreateEmitter) listener;
        handler.complete();
    }

    @Override
    public void onError(int code, String message) {
        switch (type) {
            case 6: {
                CodeResultHandler handler = (CodeResultHandler) target;
                handler.onFailure2(code, message);
                break;
            }
            case 13: {
                ResultListener listener = (ResultListener) target;
                listener.onError(code, message);
                break;
            }
            case 21: {
                // The view is touched only while attached, so an error that arrives after the
                // screen detached changes nothing.
                HistoryPresenter presenter = (HistoryPresenter) target;
                if (presenter.isViewAttached()) {
                    HistoryView view = (HistoryView) presenter.getView();
                    view.dismissProgressDialog();
                    // An empty server message gives no toast here, unlike the default branch,
                    // which falls back to a generic error string.
                    if (!TextUtils.isEmpty(message)) {
                        HistoryView view2 = (HistoryView) presenter.getView();
                        view2.showToast(message);
                    }
                }
                break;
            }
            case 24: {
                CommentDetailActivity act = (CommentDetailActivity) target;
                // The fetching flag is cleared even after destruction so that state stays
                // consistent; the tap-to-load footer is shown only while the activity lives.
                act.mFetchingComments = false;
                if (!act.mDestoryed) {
                    act.mLoadListViewProxy.showTapToLoad();
                }
                break;
            }
            default: {
                // Nothing is shown unless the checker is resumed, so no dialog is dismissed and no
                // toast raised for a paused screen.
                CommentSecurityChecker checker = (CommentSecurityChecker) target;
                if (checker.resumed) {
                    if (checker.dialog != null && checker.dialog.isShowing()) {
                        checker.dialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(message)) {
                        // A server message wins; with none, the generic connection error string is
                        // shown instead.
                        ui.ToastUtils.showToast(checker.context, message, 0);
                    } else {
                        ui.ToastUtils.showToast(checker.context, R.string.str_connect_error_text, 0);
                    }
                }
                break;
            }
        }
    }

    /** A failed request is routed as onError routes it; kind 5's goes to onFailure2. */
    @Override
    public void onFailure(int code, String message) {
        if (type == 5) {
            onFailure2(code, message);
        } else {
            onError(code, message);
        }
    }

    @Override
    public void onResult(Object result) {
        int i;
        switch (type) {
            case 6: {
                EmptyResult empty = (EmptyResult) result;
                CodeResultHandler handler = (CodeResultHandler) target;
                handler.onEmptyResult(empty);
                break;
            }
            case 13: {
                ResultListener listener = (ResultListener) target;
                listener.onResult(result);
                break;
            }
            case 21: {
                // After a removal succeeds the presenter's list is replaced with an empty History
                // array, not filtered, so the view is set to that empty list and then to its empty
                // state.
                com.xb.topnews.net.bean.EmptyResult empty = (com.xb.topnews.net.bean.EmptyResult) result;
                HistoryPresenter presenter = (HistoryPresenter) target;
                if (presenter.isViewAttached()) {
                    HistoryView view = (HistoryView) presenter.getView();
                    view.dismissProgressDialog();
                    HistoryView view2 = (HistoryView) presenter.getView();
                    view2.removeSelectionSuccess();
                    ListWrapper wrapper = (ListWrapper) presenter.data;
                    wrapper.setList(new History[0]);
                    HistoryView view3 = (HistoryView) presenter.getView();
                    view3.setData((ListWrapper) presenter.data);
                    HistoryView view4 = (HistoryView) presenter.getView();
                    view4.showEmptyView();
                }
                break;
            }
            case 24: {
                CommentWrapper wrapper = (CommentWrapper) result;
                CommentDetailActivity act = (CommentDetailActivity) target;
                act.mFetchingComments = false;
                if (!act.mDestoryed) {
                    // The new page token decides the footer: an empty token means no further page
                    // and shows the end text, and any other value offers tap-to-load.
                    act.mPageToken = wrapper.getPageToken();
                    if (TextUtils.isEmpty(act.mPageToken)) {
                        act.mLoadListViewProxy.showEndText();
                        act.mLoadListViewProxy.showEndText();
                    } else {
                        act.mLoadListViewProxy.showTapToLoad();
                    }
                    // Each array is appended to its list unless ArrayHelpers.֏ returns true for
                    // it, so earlier pages stay and new ones add to them.
                    if (!com.facebook.imageutils.ArrayHelpers.֏(wrapper.getHotComments())) {
                        act.mHotComments.addAll(Arrays.asList(wrapper.getHotComments()));
                    }
                    if (!com.facebook.imageutils.ArrayHelpers.֏(wrapper.getComments())) {
                        act.mAllComments.addAll(Arrays.asList(wrapper.getComments()));
                    }
                    act.mAdapter.notifyDataSetChanged();
                    // Groups are expanded after the data change so newly added groups show open;
                    // with 2 groups this calls expandGroup(0) then expandGroup(1).
                    for (i = 0; i < act.mAdapter.getGroupCount(); i++) {
                        act.mListView.expandGroup(i);
                    }
                }
                break;
            }
            default: {
                com.xb.topnews.net.bean.EmptyResult empty = (com.xb.topnews.net.bean.EmptyResult) result;
                // Success here means the publish agreement is accepted: the flag is saved, the
                // sheet closed and the pending action resumed, but only while the checker is
                // resumed.
                CommentSecurityChecker checker = (CommentSecurityChecker) target;
                if (checker.resumed) {
                    if (checker.dialog != null && checker.dialog.isShowing()) {
                        checker.dialog.dismiss();
                    }
                    Dispatcher.putBooleanPreference("key.signed_publish_agreement", true);
                    checker.sheet.dismiss();
                    ActionCallback cb = checker.callback;
                    if (cb != null) {
                        cb.onAction();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAdClosed(MediationAd ad) {
        // Closing the rewarded ad always ends the screen through finishRewarded, whatever the
        // reward state.
        RewardedVideoAllianceActivity act = (RewardedVideoAllianceActivity) target;
        act.finishRewarded();
    }

    @Override
    public void onAdShown(MediationAd ad) {
        RewardedVideoAllianceActivity act = (RewardedVideoAllianceActivity) target;
        act.adShown = true;
        act.showTime = System.currentTimeMillis();
    }

    @Override
    public void onAdImpression(MediationAd ad) {
        // no-op
    }

    @Override
    public long getLong(String key, long defaultValue) {
        Context ctx = (Context) target;
        Uri uri = PreferencesProvider.Ϳ(ctx, key, "long");
        android.content.ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return defaultValue;
        }
        long result = cursor.moveToFirst() ? cursor.getLong(0) : defaultValue;
        cursor.close();
        return result;
    }

    /**
     * A success heard as a ResultCallback: kind 5's is handled as onComplete handles it, the other
     * kinds' as onResult routes them.
     */
    @Override
    public void onSuccess4(Object result) {
        if (type == 5) {
            onComplete(result);
        } else {
            onResult(result);
        }
    }

    @Override
    public void onComplete(Object result) {
        EmptyResult empty = (EmptyResult) result;
        TelegramLoginGuideActivity act = (TelegramLoginGuideActivity) target;
        if (!act.mDestoryed) {
            act.showTelegramDia();
        }
        act.dismissProgressDialog();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        Context ctx = (Context) target;
        Uri uri = PreferencesProvider.Ϳ(ctx, key, "integer");
        android.content.ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return defaultValue;
        }
        int result = cursor.moveToFirst() ? cursor.getInt(0) : defaultValue;
        cursor.close();
        return result;
    }

    @Override
    public WindowInsetsCompat ԯ(View view, WindowInsetsCompat insets, RelativePadding padding) {
        BottomAppBar bar = (BottomAppBar) target;
        return ViewCompat.dispatchApplyWindowInsets(bar, insets);
    }

    @Override
    public DataFetcher buildFetcher(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) target, uri);
    }

    @Override
    public void putObject(Object value, String key) {
        if (value != null) {
            Gson gson = new Gson();
            putString(key, gson.toJson(value));
        } else {
            remove(key);
        }
    }

    @Override
    public void onRewarded(MediationAd ad) {
        RewardedVideoAllianceActivity act = (RewardedVideoAllianceActivity) target;
        act.rewarded = true;
        if (TextUtils.isEmpty(act.rewardId)) {
            if (act.adClosed) {
                if (act.loadingDialog != null && act.loadingDialog.isShowing()) {
                    act.loadingDialog.dismiss();
                }
                act.finishRewarded();
            }
        } else {
            AdConfigManager cfg = AdConfigManager.getInstance();
            String baseUrl = (String) cfg.rewardUrl;
            // With no reward URL configured, no request is sent and rewardRequesting is left
            // untouched.
            if (!TextUtils.isEmpty(baseUrl)) {
                // Set before the post so the activity can tell that a server-side reward
                // confirmation is in flight.
                act.rewardRequesting = true;
                RewardCallback cb = new RewardCallback(act);
                HashMap<String, Object> params = new HashMap<>();
                // The posted payload is a single "data" object holding id, from, source and
                // placement_name from the activity.
                JsonObject obj = new JsonObject();
                obj.addProperty("id", act.rewardId);
                obj.addProperty("from", act.from);
                obj.addProperty("source", act.source);
                obj.addProperty("placement_name", act.placementName);
                params.put("data", obj);
                RequestClient client = (RequestClient) AdConfigManager.getInstance().requestClient;
                String[] keys = {"data"};
                com.facebook.internal.ApiCallbackBridge wrapped = new com.facebook.internal.ApiCallbackBridge(cb, 16);
                DispatchTask task = new DispatchTask(baseUrl);
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                // Copies every entry of params into the task; here that is only "data", put
                // through putParam with the value first.
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    task.putParam(val, key);
                }
                ResponseHandler inner = new ResponseHandler(wrapped, 4);
                // The body comes from buildBody; the response is parsed by a ResponseParser given
                // ChannelStorage.class and the "data" key, then passed to inner, which wraps the
                // RewardCallback.
                HttpClient.post((String) task.first, task.buildBody().toString(),
                        new ResponseParser(ChannelStorage.class, keys), inner);
            }
        }
    }

    public DispatchTask newEditor() {
        // Needs target to be a Context; the editor carries a fresh ContentValues in target and the
        // Context in first, and the put methods fill the values and then call insertRecord.
        Context ctx = (Context) target;
        DispatchTask task = new DispatchTask(10);
        task.target = new ContentValues();
        task.first = ctx;
        return task;
    }

    @Override
    public Object getObject(Class dataClass, String key) {
        String jsonStr = getString(key, "");
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonStr, dataClass);
        } catch (JsonSyntaxException ex) {
            return null;
        }
    }

    @Override
    public void ހ(Bundle params, FacebookException error) {
        FacebookDialogFragment dialog = (FacebookDialogFragment) target;
        dialog.onCompleteWebDialog(params, error);
    }

    @Override
    public void onFailure2(int code, String message) {
        // Only kind 5 is the Telegram guide's; the other kinds' failures are routed by onError.
        if (type != 5) {
            onError(code, message);
            return;
        }
        // Only a live activity reacts: its progress dialog closes and one toast is shown, and
        // after destruction the failure is ignored.
        TelegramLoginGuideActivity act = (TelegramLoginGuideActivity) target;
        if (!act.mDestoryed) {
            act.dismissProgressDialog();
            // Code 1004 gets its own tips string ahead of any server message; other codes show the
            // message, or the generic connection error when it is empty.
            if (code == 1004) {
                ToastUtils.showToast(act, R.string.telegram_guide_tips2, Toast.LENGTH_SHORT);
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(act, message, Toast.LENGTH_SHORT);
                return;
            }
            ToastUtils.showToast(act, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public Loader build(LoaderRegistry source) {
        switch (type) {
            case 15:
                return new CachedModelLoader((ModelCache) target);
            default:
                return new UriModelLoader(this);
        }
    }

    @Override
    public void onAdLoaded(MediationAd ad) {
        RewardedVideoAllianceActivity act = (RewardedVideoAllianceActivity) target;
        act.adLoaded = true;
        long startTs = act.loadStartTime;
        long duration = System.currentTimeMillis() - startTs;
        AnalyticsRewardedVideo entry = new AnalyticsRewardedVideo(
                act.rewardId,
                act.from,
                act.source,
                act.placementName,
                AnalyticsRewardedVideo.Action.LOADING,
                duration,
                true,
                0
        );
        EventTracker.track(entry);
        if (act.loadingDialog != null && act.loadingDialog.isShowing()) {
            act.loadingDialog.dismiss();
        }
        // The loaded broadcast goes out before show so receivers learn the load ended before the
        // ad takes over.
        act.sendBroadcast(new Intent("action.rewarded_video_loaded"));
        act.rewardedAd.show();
    }

    @Override
    public void onAdLoadFailed(MediationAd ad, AdError2 error) {
        RewardedVideoAllianceActivity act = (RewardedVideoAllianceActivity) target;
        long startTs = act.loadStartTime;
        long duration = System.currentTimeMillis() - startTs;
        AnalyticsRewardedVideo entry = new AnalyticsRewardedVideo(
                act.rewardId,
                act.from,
                act.source,
                act.placementName,
                AnalyticsRewardedVideo.Action.LOADING,
                duration,
                false,
                error.code
        );
        EventTracker.track(entry);
        Toast.makeText(act, R.string.rewarded_video_no_content, Toast.LENGTH_SHORT).show();
        act.sendBroadcast(new Intent("action.rewarded_video_loaded"));
        if (act.loadingDialog != null && act.loadingDialog.isShowing()) {
            act.loadingDialog.dismiss();
        }
        // The screen closes with overridePendingTransition(0, 0), so it leaves without an exit
        // animation.
        act.finish();
        act.overridePendingTransition(0, 0);
    }

    /**
     * Saves the countdown window's position; the short video detail source has its own key pair,
     * while every other source, null included, shares the general pair.
     */
    public void recordCountdown(int x, int y) {
        ReadRewardPresenter presenter = (ReadRewardPresenter) target;
        StatisticsAPI.ReadSource source = presenter.readSource;
        if (source != null && source == StatisticsAPI.ReadSource.SHORT_VIDEO_DETAIL) {
            Dispatcher.putIntPreference("key.shortvideo.countdown_rewrd_window.x", x);
            Dispatcher.putIntPreference("key.shortvideo.countdown_rewrd_window.y", y);
        } else {
            Dispatcher.putIntPreference("key.countdown_rewrd_window.x", x);
            Dispatcher.putIntPreference("key.countdown_rewrd_window.y", y);
        }
    }

    /**
     * Under the handler's lock the crash is handed to its worker as a CrashRecordTask stamped with
     * the current time, and the calling thread waits for it; failures while waiting are swallowed
     * so reporting never throws.
     */
    public void reportCrash(CrashContext report, Thread thread, Throwable throwable) {
        CrashHandler handler = (CrashHandler) target;
        synchronized (handler) {
            thread.getName();
            long currentTimeMillis = System.currentTimeMillis();
            Task task = handler.worker.submit(
                    new CrashRecordTask(handler, currentTimeMillis, throwable, thread, report));
            try {
                TaskUtils.await(task);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The node's links are cleared before it is pooled so it holds no reference to its last owner
     * or chain; target must be the ArrayDeque made by the type 17 constructor, and synchronized
     * serializes concurrent returns to it.
     */
    public synchronized void recycle(PooledNode entry) {
        entry.owner = null;
        entry.next = null;
        ((ArrayDeque) target).offer(entry);
    }

    /**
     * The splash countdown ran out: the splash fragment in target is skipped through its host
     * callback, if one is set.
     */
    @Override
    public void onCountDownFinish() {
        com.xb.topnews.ad.splash.BaseSplashAdFragment fragment = (com.xb.topnews.ad.splash.BaseSplashAdFragment) target;
        if (fragment.mOnSplashAdCallback != null) {
            fragment.mOnSplashAdCallback.onSplashAdSkip();
        }
    }

    /**
     * The general form: the caller pairs a type with the target its branches will cast.
     */
    public CallbackDispatcher(Object value, int typeCode) {
        this.type = typeCode;
        this.target = value;
    }

    /**
     * Builds the type 3 font holder from the application context's assets; if createFromAsset
     * throws a RuntimeException, target keeps Typeface.DEFAULT.
     */
    public CallbackDispatcher(Context ctx) {
        this.type = 3;
        AssetManager assets = ctx.getApplicationContext().getAssets();
        Typeface tf = Typeface.DEFAULT;
        try {
            tf = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf");
        } catch (RuntimeException ignored) {
            // fallback
        }
        this.target = tf;
    }

    /**
     * Type 17 gets an empty ArrayDeque used as the pool by recycle; every other code gets a
     * ModelCache built with 7, which build wraps for type 15.
     */
    public CallbackDispatcher(int typeCode) {
        this.type = typeCode;
        switch (typeCode) {
            case 17: {
                char[] base62 = Alphabet.CHARS;
                this.target = new ArrayDeque<>(0);
                break;
            }
            default:
                this.target = new ModelCache(7);
                break;
        }
    }
}
