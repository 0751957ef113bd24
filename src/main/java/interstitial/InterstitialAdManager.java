/*
 * One class plays several unrelated roles through five untyped reference slots. Its static helpers
 * keep a per-placement listener registry and build cached SDK group data. The slots also serve as
 * a builder for NewsActionListener events. The same instance can instead consume calendar
 * permission results, supply share sessions, upload stored crash reports, or hold the placement
 * code and dispatcher used to request interstitial data. What the slots hold depends on the
 * constructor or caller that filled them, so each method casts them to its own role and a mismatch
 * shows up as a ClassCastException. Static methods reach the shared instance through getInstance,
 * so the static field must be set first.
 */
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.AdHelper;
import ads.loader.AdEventListener;
import backend.AdVideoListener;
import subscriber.CheckSubscriber;
import app.dispatch4.CallbackDispatcher;
import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import crashreport.AllianceLoadListener;
import crashreport.AppInfo;
import crashreport.ArticleLoadListener;
import com.xb.topnews.net.bean.DeviceInfo;
import crashreport.Execution;
import crashreport.Identity;
import crashreport.ItemList;
import crashreport.NewsActionListener;
import crashreport.Report;
import dispatch.StatsDispatcher;
import encoding.EncoderConfig;
import transport.event.Encoding;
import transport.event.Event;
import transport.event.Priority;
import functional.ValueConsumer;
import app.imaging.TokenBuilder;
import app.di.Provider;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import jsbridge.JsCallMessage;
import keyvalue.KeyValueStore;
import app.dispatch2.Dispatcher;
import logging.Named;
import logging.SendCodeClickListener;
import parsing.JsonParser;
import app.permission.PermissionResult;
import app.rx.subscribe.AdRegistry;
import reporting.ReportFile;
import reporting.TelegramClickListener;
import reporting.VastCallback;
import shareconfig.ShareConfig;
import sharelog.ShareLogger;
import shareoptions.ShareOptions;
import sharesession.ShareSession;
import shareexec.ShareExecutor;
import sharebase.FacebookShareCallbackManager;
import storage.ReportStore;
import supply.ValueSupplier;
import reveal.TelegramDialogShowListener;
import transport.Transport;
import unnamed.LoginSendCodeCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class InterstitialAdManager implements ValueConsumer, ValueSupplier {

    /**
     * Returns a cache only when the registry map exists and at least one group item was collected;
     * a null map or an empty result both yield null.
     */
    public static AdSdkCache getCache() {
        HashMap<String, Object> map = (HashMap<String, Object>) AdRegistry.instance().sdkGroupMaps;
        if (map != null) {
            AdSdkCache adSdkCache = new AdSdkCache();
            ArrayList<AdSdkGroupItem> adSdkGroups = new ArrayList<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                // a non-null group entry cannot be converted
                if (entry.getValue() != null) {
                    throw new ClassCastException();
                }
            }
            if (adSdkGroups.size() != 0) {
                adSdkCache.setSdkGroup(adSdkGroups.toArray(new AdSdkGroupItem[0]));
                return adSdkCache;
            }
        }
        return null;
    }

    /**
     * Looks up or creates the placement's list and appends the listener only if an equal one is
     * not already there. It then writes the list back so a newly created list gets stored.
     * Registering the same listener twice for one placement leaves a single entry.
     */
    public static void registerListener(String placement, AdEventListener l) {
        AdRegistry registry = AdRegistry.instance();
        HashMap<String, List<AdEventListener>> listeners = (HashMap<String, List<AdEventListener>>) registry.listeners;
        List<AdEventListener> listenerList = listeners.get(placement);
        if (listenerList == null) {
            listenerList = new LinkedList<>();
        }
        if (!listenerList.contains(l)) {
            listenerList.add(l);
        }
        listeners.put(placement, listenerList);
    }

    /**
     * Removes one listener and drops the placement key once its list is empty, so a later
     * registerListener starts from a fresh list; an unknown placement is ignored.
     */
    public static void unregisterListener(String placement, AdEventListener l) {
        AdRegistry registry = AdRegistry.instance();
        HashMap<String, List<AdEventListener>> listeners = (HashMap<String, List<AdEventListener>>) registry.listeners;
        List<AdEventListener> listenerList = listeners.get(placement);
        if (listenerList != null) {
            listenerList.remove(l);
            if (listenerList.isEmpty()) {
                listeners.remove(placement);
            }
        }
    }

    // Copies the event, attaching the log text and the sorted key lists when present.
    public static NewsActionListener withLogAndKeys(NewsActionListener event, SendCodeClickListener logSource, LoginSendCodeCallback keySource) {
        // A throwaway instance acts as the builder. Its five slots get timestamp, type, app,
        // device and log in that order, matching what buildEvent checks.
        InterstitialAdManager builder = new InterstitialAdManager();
        builder.contextRef = event.timestamp;
        builder.pathValue = event.type;
        AppInfo app = event.app;
        builder.clientRef = app;
        builder.callbackRef = event.device;
        builder.managerRef = event.log;
        String logText = ((Named) logSource.source).getText();
        // The log is replaced only when the source has text; a null text keeps the event's
        // original log.
        if (logText != null) {
            builder.managerRef = new Identity(logText);
        }
        ArrayList<ArticleLoadListener> userKeys = toSortedList(((KeyValueStore) keySource.userKeys).snapshot());
        ArrayList<ArticleLoadListener> systemKeys = toSortedList(((KeyValueStore) keySource.systemKeys).snapshot());
        // When both key maps are empty the app is left as it was; otherwise a new AppInfo carries
        // both sorted lists and keeps the original state and mode.
        if (!userKeys.isEmpty() || !systemKeys.isEmpty()) {
            Execution execution = app.execution;
            ItemList userKeyList = new ItemList(userKeys);
            ItemList systemKeyList = new ItemList(systemKeys);
            String missing;
            // Execution is required for the rebuilt AppInfo: if it is null the message becomes
            // "Missing required properties: execution" and an IllegalStateException is thrown.
            if (execution == null) {
                missing = " execution";
            } else {
                missing = "";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            builder.clientRef = new AppInfo(execution, userKeyList, systemKeyList, app.state, app.mode);
        }
        // buildEvent checks the required slots again, so a null timestamp, type, app or device in
        // the input event throws there.
        return builder.buildEvent();
    }

    /**
     * Turns each entry into an ArticleLoadListener pair and sorts the result. A null key or value
     * throws NullPointerException with "Null key" or "Null value", and an empty map gives an empty
     * list.
     */
    public static ArrayList<ArticleLoadListener> toSortedList(Map<String, String> map2) {
        ArrayList<ArticleLoadListener> list = new ArrayList<>();
        // Pre-sizing to the entry count avoids regrowth while adding.
        list.ensureCapacity(map2.size());
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            Objects.requireNonNull(entry.getKey(), "Null key");
            Objects.requireNonNull(entry.getValue(), "Null value");
            list.add(new ArticleLoadListener(entry.getKey(), entry.getValue()));
        }
        Collections.sort(list, new com.applovin.exoplayer2.g.f.CustomKeyComparator(7));
        return list;
    }

    /**
     * Shared instance read by getInstance and loadInterstitialData; it must be assigned before
     * either is called.
     */
    public static InterstitialAdManager instance;

    /**
     * The five slots hold whatever the active role needs. As an event builder they are timestamp,
     * type, app, device and log. As a permission consumer they are activity, id string, JS
     * message, click tracker and subscriber. As a share supplier they are providers plus a
     * ShareExecutor. As a report uploader, pathValue is the ReportStore and clientRef the
     * Transport.
     */
    public Object contextRef;
    public Object pathValue;
    public Object clientRef;
    public Object callbackRef;
    public Object managerRef;

    /**
     * Builds the report-upload role: the slots become a TelegramClickListener, a ReportStore, a
     * Transport and the two passed callbacks, in that order.
     */
    public static InterstitialAdManager create(Context context, VastCallback checkFollowStrategy, FacebookShareCallbackManager imageLoaderProvider, TokenBuilder photoUri, SendCodeClickListener apiPhotos, LoginSendCodeCallback latestMoments, AdHelper timeTransformer, AllianceLoadListener featureConfig) {
        TelegramClickListener commonApp = new TelegramClickListener(context, checkFollowStrategy, photoUri, timeTransformer);
        ReportStore imageLoaderProvider1 = new ReportStore(imageLoaderProvider, featureConfig);
        JsonParser cacheControl = Transport.jsonParser;
        // AdVideoListener must be initialized with the context before getInstance is called on it
        // to configure the "FIREBASE_CRASHLYTICS_REPORT" channel with JSON encoding.
        AdVideoListener.initialize(context);
        StatsDispatcher statsDispatcher = AdVideoListener.getInstance()
                .configure(new EncoderConfig(Transport.configKey, Transport.configValue))
                .create("FIREBASE_CRASHLYTICS_REPORT", new Encoding("json"), Transport.transformer);
        // The Transport wraps that channel and is later read back from clientRef by
        // loadCachedFiles.
        Transport cacheConfig = new Transport(statsDispatcher);
        InterstitialAdManager interstitialAdManager = new InterstitialAdManager(commonApp, imageLoaderProvider1, cacheConfig, apiPhotos, latestMoments);
        return interstitialAdManager;
    }


    public InterstitialAdManager(Object reporter, Object  facebookAdRequest, Object osParams, Object callback, Object requestExtraDetails) {
        this.contextRef = reporter;
        this.pathValue = facebookAdRequest;
        this.clientRef = osParams;
        this.callbackRef = callback;
        this.managerRef = requestExtraDetails;
    }

    public InterstitialAdManager() {}

    public static void loadInterstitialData(boolean isForce) {
        StateHolderCallbacks instance  = StateHolderCallbacks.Ԭ();
        // A request starts only while ֏ is null, and only when ֈ is false unless isForce is set.
        // Storing the returned handle in ֏ makes later calls skip for as long as it stays
        // non-null.
        if ((!instance.ֈ || isForce) && instance.֏ == null) {
            String placementCode = (String) getInstance().contextRef;
            // An empty or null placement code skips the request. Otherwise it is sent with an
            // empty parameter map and the "interstitial_data" tag, and results go to a
            // CallbackDispatcher bound to the state holder.
            if (!TextUtils.isEmpty(placementCode)) {
                CallbackDispatcher eventSavedCallback = new CallbackDispatcher(instance, 11);
                HashMap<String, String> map = new HashMap<>();
                instance.֏ = ((Dispatcher) getInstance().clientRef).requestPlacements(placementCode, map, eventSavedCallback, "interstitial_data");
            }
        }
    }

    public static InterstitialAdManager getInstance() {
        InterstitialAdManager instance = InterstitialAdManager.instance;
        // Fails fast with a RuntimeException instead of returning null when the shared instance
        // was never set.
        if (instance == null) {
            throw new RuntimeException("InterstitialAdManager need init");
        }
        return instance;
    }

    @Override
    public void accept(Object value) {
        PermissionResult permissionResult = (PermissionResult) value;
        // Only the two calendar permissions are handled; any other permission result is ignored.
        if ("android.permission.READ_CALENDAR".equals(permissionResult.permission) || "android.permission.WRITE_CALENDAR".equals(permissionResult.permission)) {
            boolean granted = permissionResult.granted;
            Activity activity = (Activity) this.contextRef;
            // Granted: subscribe using the activity, the id string in pathValue and the JS message
            // in clientRef, then return so no failure is reported.
            if (granted) {
                ((CheckSubscriber) this.managerRef).checkAndSubscribe(activity, (String) pathValue, ((JsCallMessage) clientRef));
                return;
            }
            // Denied: show a toast and report a failure event with code -1 to the click tracker.
            Toast.makeText(activity, "no permission", Toast.LENGTH_LONG).show();
            ((ClickTracker) callbackRef).track(ClickEvent.failure(-1, "delete failed"));
        }
    }

    @Override
    public Object get() {
        // Each call pulls a fresh value from every provider and returns a new ShareSession;
        // nothing is cached on this instance.
        Executor executor = (Executor) ((Provider) contextRef).get();
        TelegramDialogShowListener listener = (TelegramDialogShowListener) ((Provider) pathValue).get();
        ShareConfig shareConfig = (ShareConfig) ((ShareExecutor) clientRef).get();
        ShareOptions shareOptions = (ShareOptions) ((Provider) callbackRef).get();
        ShareLogger logger = (ShareLogger) ((Provider) managerRef).get();
        return new ShareSession(executor, listener, shareConfig, shareOptions, logger);
    }

    public NewsActionListener buildEvent() {
        // Collects the name of every null required slot so one exception lists all of them. For
        // example, a null timestamp and device give "Missing required properties: timestamp
        // device". The log slot is optional and may be null.
        String str = "";
        if ((Long) contextRef == null) {
            str = str + " timestamp";
        }
        if ((String) pathValue == null) {
            str = str + " type";
        }
        if ((AppInfo) clientRef == null) {
            str = str + " app";
        }
        if ((DeviceInfo) callbackRef == null) {
            str = str + " device";
        }
        if (str.isEmpty()) {
            return new NewsActionListener(
                    (Long) contextRef,
                    (String) pathValue,
                    (AppInfo) clientRef,
                    (DeviceInfo) callbackRef,
                    (Identity) managerRef);
        }
        throw new IllegalStateException("Missing required properties:" + str);
    }

    public Task loadCachedFiles(ExecutorService executor) {
        // First parses every stored report. A file whose read or parse throws IOException is
        // deleted and skipped, so it is not tried again.
        ArrayList<File> reportFiles = ((ReportStore) this.pathValue).listReports();
        ArrayList<ReportFile> listNewReport = new ArrayList<>();
        for (File file : reportFiles) {
            try {
                Report report = JsonParser.parse(ReportStore.readFile(file));
                listNewReport.add(new ReportFile(report, file.getName(), file));
            } catch (IOException unused) {
                file.toString();
                file.delete();
            }
        }
        ArrayList<Task<?>> listBooleanTask = new ArrayList<>();
        for (ReportFile reportFile : listNewReport) {
            Transport firebaseApiAdapter = (Transport) clientRef;
            Report report = reportFile.report;
            // Each report gets its own completion source, which is handed to the send callback
            // along with the report file.
            TaskCompletionSource<Object> taskCompletionSource = new TaskCompletionSource<>();
            // Reports are queued at the highest priority.
            Event eventCrashlytics = new Event(report, Priority.HIGHEST);
            firebaseApiAdapter.dispatcher.send(
                    eventCrashlytics,
                    new androidx.privacysandbox.ads.adservices.java.internal.ReportAndPreloadCallbacks(17, taskCompletionSource, reportFile)
            );
            // The follow-up step runs on the given executor after that report's task completes,
            // and is bound to this manager.
            Task<?> listNewBooleanTask = taskCompletionSource.getTask().continueWith(executor, new androidx.constraintlayout.core.state.MultiRoleCallback(this, 16));
            listBooleanTask.add(listNewBooleanTask);
        }
        // The combined task completes once every per-report task has finished; with no reports it
        // completes at once.
        return Tasks.whenAll(listBooleanTask);
    }


}
