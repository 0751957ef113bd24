/*
 * Serves several unrelated roles from one class. Each constructor or factory stores different
 * types in the four untyped fields `primary`, `secondary`, `tertiary` and `store`, and a method
 * works only on an instance built for its role; otherwise its casts throw ClassCastException.
 * `createSession` checks and stores ad-session settings. The listener constructor indexes
 * annotated bridge methods so that `dispatchBridgeCall` can invoke them by name after a permission
 * check. The four-string constructor and `buildSignedUrl` produce a SHA-1 signed https URL. The
 * int constructor builds either a call queue (run by `promoteCalls` with limits of 64 and 5) or
 * the shared URL-list instance used by `load`, `reportUrls` and `trackUrls`, while `refresh` and
 * `buildOfferParams` assemble an offer-wall request.
 */
package app.rx.subscribe;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.URLUtil;
import android.webkit.WebView;

import ad.logging.Logger;
import app.ads.AdHelper;
import app.ads.MultiTypeCallback;
import config.FeatureFlags;
import app.adsession.CreativeType;
import app.adsession.ImpressionOwner;
import app.adsession.ImpressionType;
import app.bridge.BridgeMethod;
import app.bridge.BridgeResult;
import ui.ToastUtils;
import weblevel.WebLevelUtils;
import app.check.ServiceCheckCallback;
import app.di.Provider;
import app.dispatch4.CallbackDispatcher;
import app.dispatch2.Dispatcher;
import app.engine.AdGifPlayerHolder;
import app.engine.CommentLoadHelper;
import app.engine.ListenerRef;
import app.concurrent.NamedThreadFactory;
import app.engine.NewsActionListener;
import app.engine.ReferenceKey;
import jsbridge.ClickEvent;
import singletons.ExecutorHolder;
import app.format.AdFormat;
import app.http.Endpoints;
import app.http.LocationSource;
import app.http.SdkState;
import app.http.StatusHolder;
import app.http.UrlBuilder;
import app.image3.AppBridgeHandler;
import app.inject.DependencyProvider;
import app.js.JsParamUtils;
import app.listeners.OnItemClickListener;
import common.SendCodeClickListener;
import app.mode.SdkMode;
import app.net.ByteConstants;
import app.net.DaemonThreadFactory;
import app.net.task.GetRequest;
import app.routing.ImpressionRouter;
import source.AvatarUploadSource;
import mainthread.MainScheduler;
import shareexec.ShareExecutor;
import app.tracking.ViewabilityTracker;
import app.ui.MultiTargetHandler;
import app.user.UserData;
import com.fyber.FyberSdk;
import com.xb.topnews.webview.jsbridge.JSBridgeParseException;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.QueuedCall;
import okhttp3.ClientCall;

public final class AdRegistry implements Provider {
    /**
     * The meaning of these four fields depends on how the instance was built. For example,
     * `createSession` puts the impression owner in `primary`, while the queue constructor (case 2)
     * makes `secondary`, `tertiary` and `store` deques of waiting, running async and running sync
     * calls.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public static final int DEFAULT_FLAG = 0;
    public Object store;

    /**
     * Validates the combination before building, so a returned session always has a non-null
     * creative type, impression type and owner, and its owner is never NONE.
     */
    public static AdRegistry createSession(CreativeType creativeType, ImpressionType impressionType, ImpressionOwner owner, ImpressionOwner videoEventsOwner) {
        JsParamUtils.checkNotNull(creativeType, "CreativeType is null");
        JsParamUtils.checkNotNull(impressionType, "ImpressionType is null");
        JsParamUtils.checkNotNull(owner, "Impression owner is null");

        // An owner of NONE is rejected here, while a null video events owner further down is
        // turned into NONE instead.
        if (owner == ImpressionOwner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }

        // JavaScript-defined creative or impression types need a non-native owner. For example,
        // DEFINED_BY_JAVASCRIPT with owner NATIVE throws, while the same type with any other
        // non-NONE owner passes.
        if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == ImpressionOwner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }

        if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == ImpressionOwner.NATIVE) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }

        AdRegistry adverEvents = new AdRegistry();

        adverEvents.tertiary = creativeType;
        adverEvents.store = impressionType;
        adverEvents.primary = owner;

        // Storing NONE rather than null means readers of `secondary` on a session never see null.
        if (videoEventsOwner == null) {
            adverEvents.secondary = ImpressionOwner.NONE;
        } else {
            adverEvents.secondary = videoEventsOwner;
        }

        return adverEvents;
    }

    public AdRegistry() {
    }

    /**
     * Builds the bridge method table: `tertiary` maps a bridge name to its Method and `store` maps
     * the same name to its permission bits, while `primary` keeps the listener the methods are
     * invoked on.
     */
    public AdRegistry(com.facebook.imagepipeline.nativecode.ReactiveHooks listener, AppBridgeHandler handler2) {
        this.tertiary = new HashMap<>();
        this.store = new HashMap<>();
        this.primary = listener;
        this.secondary = handler2;
        Class cls = listener.getClass();
        // `getMethods` already returns inherited public methods, so walking up the superclasses
        // sees the same methods again. The `containsKey` check below makes the first method found
        // under a name keep that name.
        for (; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method m : cls.getMethods()) {
                BridgeMethod methodInfo = m.getAnnotation(BridgeMethod.class);

                if (methodInfo != null) {
                    String methodName = methodInfo.name();
                    long permission = methodInfo.permission();
                    // Annotations with an empty name are skipped, so they can never be reached by
                    // `dispatchBridgeCall`.
                    if (!TextUtils.isEmpty(methodName) && !((HashMap) this.tertiary).containsKey(methodName)) {
                        ((HashMap) this.tertiary).put(methodName, m);
                        ((HashMap) this.store).put(methodName, Long.valueOf(permission));
                    }
                }
            }
        }
    }

    /**
     * Builds a signing instance: `primary` is the host, `secondary` the path, `tertiary` the
     * secret, and `store` the parameter map that `buildSignedUrl` signs and turns into the query.
     * The secret is kept out of `store`, so it is signed but never sent.
     */
    public AdRegistry(String host, String path, String appKey, String appSecret) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        this.store = params;
        this.primary = host;
        this.secondary = path;
        this.tertiary = appSecret;
        params.put("appKey", appKey);
        params.put("deviceId", "0000");

        // The nonce is six characters, each picked by SecureRandom from the 62 letters and digits,
        // so every instance gets a fresh value.
        Random r = new SecureRandom();
        StringBuffer buf = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < 6; i++) {
            buf.append(str.charAt(r.nextInt(str.length())));
        }
        params.put("nonce", buf.toString());

        ((HashMap) this.store).put("timestamp", System.currentTimeMillis());

    }

    /**
     * Synchronized so that concurrent first calls create only one default-mode instance; that
     * construction also starts the first background load.
     */
    public static synchronized AdRegistry getInstance() {
        if (instance == null)
            instance = new AdRegistry(0);
        return instance;
    }

    @Override
    public Object get() {
        // Each of the four fields must hold a provider here; the four objects they yield become
        // the constructor arguments of a new OnItemClickListener on every call.
        Executor obj0 = (Executor) ((DependencyProvider) primary).get();
        ImpressionRouter obj1 = (ImpressionRouter) ((DependencyProvider) secondary).get();
        SendCodeClickListener obj2 = (SendCodeClickListener) ((ShareExecutor) tertiary).get();
        ViewabilityTracker obj3 = (ViewabilityTracker) ((DependencyProvider) store).get();
        return new OnItemClickListener(obj0, obj1, obj2, obj3);
    }

    public Object getOption(String key) {
        // A non-null value in the options map (`secondary`) wins. Without one, only two keys have
        // defaults: CLOSE_ON_REDIRECT gives FALSE, NOTIFY_USER_ON_REWARD gives TRUE, and any other
        // key gives null. `key` must not be null, because `key.equals` runs on the fallback path.
        if (null != this.secondary && null != ((HashMap) this.secondary).get(key)) {
            return ((HashMap) this.secondary).get(key);
        }
        SdkState state = FyberSdk.Ϳ();
        boolean closeOnRedirect = key.equals("CLOSE_ON_REDIRECT");
        com.fyber.FyberSettings settings = state.settings;
        if (!closeOnRedirect) {
            if (!key.equals("NOTIFY_USER_ON_REWARD")) {
                return null;
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }


    /**
     * The default-mode instance that the splash screen loads once registration is complete (the
     * same object as getInstance()).
     */
    public static AdRegistry getDefault() {
        return getInstance();
    }

    /**
     * Loads the URL lists of the default mode in the background. Building the instance starts the
     * first load, so the first call only marks it as loaded; later calls load the lists again.
     */
    public synchronized void load() {
        if (!defaultLoadRequested) {
            defaultLoadRequested = true;
            return;
        }
        new AvatarUploadSource(new MultiTypeCallback(this, 10), 0).subscribeOn(MainScheduler.INSTANCE).observeOn(ExecutorHolder.getExecutorForBoth())
                .subscribe(new CallbackDispatcher(this, 10));
    }

    private boolean defaultLoadRequested;

    /** The shared interstitial registry (the same object as getInstance()). */
    public static AdRegistry instance() {
        return getInstance();
    }

    /** Interstitial role: the listeners of each placement (placement → list of listeners). */
    public Object listeners = new HashMap();
    /** Interstitial role: the loaded plugins by placement, and the placement shown last. */
    public Object plugins = new HashMap();
    public Object lastPlacement;

    /** Impression role: the ad ids whose impression urls were sent already. */
    public Object reportedSids = new HashSet();

    /** Whether the impression urls of the ad id were sent already. */
    public boolean contains(String sid) {
        return ((HashSet) reportedSids).contains(sid);
    }

    /** Interstitial role: the ad sdk groups by placement (none until loaded). */
    public Object sdkGroupMaps;

    /**
     * Web-view ad role: the loader that owns it, its web view, its expiry timer, url and view. On
     * the shared instance content is the plugins map and timer the placement shown last.
     */
    public Object owner;
    /**
     * Field initializers run in declaration order before any constructor body, so `content` refers
     * to the same map object as `plugins`.
     */
    public Object content = plugins;
    public Object timer;
    public Object url;
    public Object target;

    /** Service check role: the pool holders being checked. */
    public Object holders = new LinkedList();

    /**
     * Offer-wall role: the placement option ids, the request parameters (the options map that
     * getOption reads, e.g. CLOSE_ON_REDIRECT), the same map as the opener reads it, and the
     * request built from them.
     */
    public Object placements;
    public Object parameters;
    public Object extras;
    public Object shareExecutor;

    /**
     * Offer-wall role: takes the placements and parameters as the options that buildOfferParams
     * reads, builds the offer-wall request and keeps it in shareExecutor.
     */
    public void refresh() {
        // Copies `placements` and `parameters` into `primary` and `secondary` first, because
        // `buildOfferParams` reads the option ids and options from those two fields. A null value
        // leaves the earlier field in place.
        if (placements != null) {
            this.primary = placements;
        }
        if (parameters != null) {
            this.secondary = parameters;
        }
        buildOfferParams();
        // Read after the build because `buildOfferParams` may create the options map or add
        // AD_FORMAT to it, and `store` only holds the new request once the build has run.
        this.extras = this.secondary;
        this.shareExecutor = this.store;
    }

    public static AdRegistry requireInstance() {
        AdRegistry registry = fallbackInstance;
        // Throws while `fallbackInstance` is still null, rather than returning null to the caller.
        if (registry == null) {
            throw new RuntimeException("MediationInterstitialManager need ini");
        }
        return registry;
    }

    /**
     * Picks the role by number: 2 builds the call queue, 5 builds the reference tracker, and any
     * other value builds the URL-list instance.
     */
    public AdRegistry(int i) {
        switch (i) {
            // Case 2: `secondary` holds waiting async calls, `tertiary` running async calls and
            // `store` running sync calls, as used by `enqueueCall`, `promoteCalls` and
            // `runningCallCount`.
            case 2:
                this.secondary = new ArrayDeque();
                this.tertiary = new ArrayDeque();
                this.store = new ArrayDeque();
                return;
            // Case 5: `secondary` maps keys to ListenerRef entries, `tertiary` is the queue those
            // entries are registered with, and the single worker thread gets a task as soon as it
            // exists.
            case 5: {
                Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
                this.secondary = new HashMap();
                this.tertiary = new ReferenceQueue();
                this.primary = executor;
                executor.execute(new com.bumptech.glide.DeferredActions(this, 27));
                return;
            }
            // Default: `primary`, `secondary` and `tertiary` are the lists and set read by
            // `isBlockedUrl` and `trackUrls`, and `secondary` is also the pending list drained by
            // `reportUrls`. The background load is started here, which is why the first `load()`
            // call only sets its flag.
            default:
                this.primary = new ArrayList();
                this.secondary = new ArrayList();
                this.tertiary = new HashSet();
                this.store = new LinkedList();

                new AvatarUploadSource(new MultiTypeCallback(this, 10), 0).subscribeOn(MainScheduler.INSTANCE).observeOn(ExecutorHolder.getExecutorForBoth())
                        .subscribe(new CallbackDispatcher(this, 10));
                return;
        }
    }



    public void buildOfferParams() {
        // Builds a new offer-wall request from the ofw endpoint on every call, then applies one
        // change per option id in `primary`. Its final URL is computed at the end even when no
        // option applies.
        String offersUrl = (String) Endpoints.INSTANCE.urls.get("ofw");
        UrlBuilder urlBuilder = new UrlBuilder(offersUrl, FyberSdk.Ϳ().mode);

        ShareExecutor request = new ShareExecutor(11);
        request.headers = new HashMap<>(3);
        request.urlBuilder = urlBuilder;
        // The request is stored before the loop because each case reads it back from `store`.
        this.store = request;

        // In mode NONE the options are skipped entirely, and the request keeps only the base URL
        // built from the endpoint.
        if (FyberSdk.Ϳ().mode != SdkMode.NONE) {
            Dispatcher d = FyberSdk.Ϳ().userState;
            ShareExecutor rb = (ShareExecutor) this.store;
            int[] options = (int[]) this.primary;
            if (options != null) {
                for (int option : options) {
                    // Each option id is looked up in the user state's SparseArray, and the status
                    // code found there, not the id itself, selects the case below.
                    StatusHolder sh = (StatusHolder) ((SparseArray) d.target).get(option);
                    switch (sh.code) {
                        case 1:
                            ((UrlBuilder) rb.urlBuilder).includeThird = true;
                            break;

                        case 2: {
                            AdFormat format = AdFormat.OFFER_WALL;
                            if (FeatureFlags.isEnabled("AD_FORMAT")) {
                                if (this.secondary == null) {
                                    this.secondary = new HashMap();
                                }
                                ((HashMap) this.secondary).put("AD_FORMAT", format);
                            }
                            break;
                        }

                        case 3:
                            ((UrlBuilder) rb.urlBuilder).includeFourth = true;
                            break;

                        case 4:
                            ((UrlBuilder) rb.urlBuilder).signRequest = true;
                            break;

                        case 5: {
                            UserData userData = UserData.INSTANCE;
                            // User data is re-encoded only when it was marked changed; otherwise
                            // the cached `encodedQuery` from an earlier build is reused.
                            if (userData.changed) {
                                Logger.log("User", "User data has changed, recreating...");
                                LocationSource locationSource = FyberSdk.Ϳ().locationSource;
                                if (locationSource != null) {
                                    LocationManager manager = locationSource.locationManager;
                                    if (manager != null) {
                                        Calendar now = Calendar.getInstance();
                                        Calendar nextCheck = userData.nextLocationCheck;
                                        // Locations are refreshed at most once per check window:
                                        // always when no next check is set, otherwise only after
                                        // that time has passed.
                                        if (nextCheck == null || now.after(nextCheck)) {
                                            // keep the most recent location known to any provider
                                            for (String provider : (LinkedList<String>) locationSource.providers) {
                                                try {
                                                    // Keeps the newest fix across providers. For
                                                    // example, fixes with times 100 and 250 leave the
                                                    // 250 one. A provider that is refused permission is
                                                    // logged and skipped, and the loop goes on to the
                                                    // next one.
                                                    Location lastKnownLocation = manager.getLastKnownLocation(provider);
                                                    if (lastKnownLocation != null) {
                                                        if (userData.location == null) {
                                                            userData.location = lastKnownLocation;
                                                        }
                                                        Location location = userData.location;
                                                        if (location != null
                                                                && location.getTime() < lastKnownLocation.getTime()) {
                                                            userData.location = lastKnownLocation;
                                                        }
                                                    }
                                                } catch (SecurityException e) {
                                                    Logger.log("User", "Location permission not accepted");
                                                }
                                            }
                                            // A fix older than one day is not sent, and in that
                                            // case the next check time is not moved, so the next
                                            // build looks again.
                                            if (userData.location != null) {
                                                Calendar dayAgo = Calendar.getInstance();
                                                dayAgo.add(Calendar.DATE, -1);
                                                // only locations from the last day are sent
                                                if (userData.location.getTime() > dayAgo.getTimeInMillis()) {
                                                    Location location = userData.location;
                                                    if (location != null) {
                                                        userData.putValue(Location.convert(location.getLatitude(), Location.FORMAT_DEGREES),
                                                                "lat");
                                                        userData.putValue(Location.convert(location.getLongitude(), Location.FORMAT_DEGREES),
                                                                "longt");
                                                    } else {
                                                        userData.remove("lat");
                                                        userData.remove("longt");
                                                    }
                                                    // `nextLocationCheck` and `now` are the same
                                                    // Calendar object, so adding ten minutes to `now`
                                                    // sets the next check to ten minutes from now.
                                                    userData.nextLocationCheck = now;
                                                    now.add(Calendar.MINUTE, 10);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Each user-data entry becomes one query parameter. A Date is
                                // written as year/month/day, a String array is joined with commas
                                // (so {"a","b"} becomes "a,b"), and any other value uses toString.
                                Uri.Builder builder = new Uri.Builder();
                                for (Map.Entry entry : (Set<Map.Entry>) userData.entrySet()) {
                                    String key = (String) entry.getKey();
                                    Object value = entry.getValue();
                                    builder.appendQueryParameter(key,
                                            value instanceof Date
                                            ? String.format(Locale.ENGLISH, "%tY/%tm/%td", value, value, value)
                                            : value instanceof String[] ? TextUtils.join(",", (String[]) value)
                                            : value.toString());
                                }
                                userData.encodedQuery = builder.build().getEncodedQuery();
                                Logger.log("User", "User data - " + userData.encodedQuery);
                                // Clearing the flag makes later builds reuse this query until the
                                // user data changes again.
                                userData.changed = false;
                            }
                            String encodedUserData = userData.encodedQuery;
                            // The encoded user data is sent only as the X-User-Data header, and
                            // only while that flag is enabled.
                            if (FeatureFlags.isEnabled("X-User-Data")) {
                                ((HashMap) rb.headers).put("X-User-Data", encodedUserData);
                            }
                            break;
                        }

                        case 0: {
                            String strOption = (String) this.tertiary;
                            // The request id is generated once and stored in `tertiary`, so
                            // repeated builds on the same instance send the same id.
                            if (FeatureFlags.isEmpty(strOption)) {
                                strOption = UUID.randomUUID().toString();
                                this.tertiary = strOption;
                            }
                            UrlBuilder builder = (UrlBuilder) rb.urlBuilder;
                            builder.requestId = strOption;
                            // Custom parameters come from the options map under CUSTOM_PARAMS_KEY.
                            // A missing or empty map adds nothing, and the extra-params map is
                            // created only when needed.
                            Map customParams = this.secondary != null ? (Map) ((HashMap) this.secondary).get("CUSTOM_PARAMS_KEY") : null;
                            if (customParams != null && !customParams.isEmpty()) {
                                if (builder.extraParams == null) {
                                    builder.extraParams = new HashMap<>();
                                }
                                builder.extraParams.putAll(customParams);
                            }
                            break;
                        }

                        default: {
                            // Codes other than 0 to 5 read the transaction and currency ids
                            // through `getOption`, so a value in the options map wins and
                            // otherwise both are null.
                            String transactionId = (String) getOption("TRANSACTION_ID");
                            String currencyId = (String) getOption("CURRENCY_ID");
                            UrlBuilder builder = (UrlBuilder) rb.urlBuilder;
                            if (FeatureFlags.isEnabled("ltid")) {
                                if (builder.extraParams == null) {
                                    builder.extraParams = new HashMap<>();
                                }
                                builder.extraParams.put("ltid", transactionId);
                            }
                            if (FeatureFlags.isEnabled(currencyId)) {
                                UrlBuilder currencyBuilder = (UrlBuilder) rb.urlBuilder;
                                if (FeatureFlags.isEnabled("currency_id")) {
                                    if (currencyBuilder.extraParams == null) {
                                        currencyBuilder.extraParams = new HashMap<>();
                                    }
                                    currencyBuilder.extraParams.put("currency_id", currencyId);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The URL is computed only after all options have set their flags and parameters on the
        // builder.
        ShareExecutor built = (ShareExecutor) this.store;
        built.url = ((UrlBuilder) built.urlBuilder).buildUrl();
    }

    /**
     * A new registration for a key replaces the old entry. The old one is cut off from its
     * listener so that `removeReference` will not reload for it.
     */
    public synchronized void registerReference(ReferenceKey key, CommentLoadHelper listener) {
        ListenerRef ref = new ListenerRef(key, listener, (ReferenceQueue) this.tertiary);
        ListenerRef prev = (ListenerRef) ((HashMap) this.secondary).put(key, ref);
        if (prev != null) {
            prev.listener = null;
            prev.clear();
        }
    }

    /**
     * The value comes first and the key second, the reverse of `HashMap.put`.
     */
    public void putParam(Object obj, String str) {
        ((HashMap) this.store).put(str, obj);
    }

    /**
     * The map entry is removed under the lock, but the reload is dispatched after the lock is
     * released. Inactive entries and entries whose listener was cleared by `registerReference`
     * stop here.
     */
    public void removeReference(ListenerRef ref) {
        NewsActionListener listener;
        synchronized (this) {
            ((HashMap) this.secondary).remove(ref.key);
            if (!ref.active || (listener = ref.listener) == null) {
                return;
            }
        }
        // The new load helper is given the same holder (`store`) that the load is then dispatched
        // to.
        CommentLoadHelper l = new CommentLoadHelper(listener, true, false, ref.key, (AdGifPlayerHolder) this.store);
        ((AdGifPlayerHolder) this.store).dispatchLoad(ref.key, l);
    }


    /**
     * Created lazily on first use, and synchronized so that only one pool is ever stored in
     * `primary`.
     */
    public synchronized ExecutorService getExecutorService() {
        if (((ThreadPoolExecutor) this.primary) == null) {
            // reads the shared constants so their class is initialized first
            byte[] bytes = ByteConstants.BYTES;
            // No core threads and no thread limit, with a SynchronousQueue, so every task runs at
            // once on an idle or new thread, and idle threads end after 60 seconds.
            this.primary = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), new DaemonThreadFactory("OkHttp Dispatcher", false));
        }
        return (ThreadPoolExecutor) this.primary;
    }

    /**
     * Searches running calls before waiting ones and returns the first whose nested field equals
     * `host`, or null. Callers hold the lock on this object.
     */
    public QueuedCall findCallForHost(String host) {
        Iterator<QueuedCall> it = ((ArrayDeque) this.tertiary).iterator();
        while (it.hasNext()) {
            QueuedCall existingCall = it.next();
            if (existingCall.ׯ.֏.Ϳ.Ԫ.equals(host)) {
                return existingCall;
            }
        }

        Iterator<QueuedCall> it2 = ((ArrayDeque) this.secondary).iterator();
        while (it2.hasNext()) {
            QueuedCall existingCall2 = it2.next();
            if (existingCall2.ׯ.֏.Ϳ.Ԫ.equals(host)) {
                return existingCall2;
            }
        }

        return null;
    }


    /**
     * Adds the call to the waiting deque, then lets it share the per-group object of an earlier
     * call with the same host.
     */
    public void enqueueCall(QueuedCall call) {
        synchronized (this) {
            ((ArrayDeque) this.secondary).add(call);

            QueuedCall existingCall;
            // The new call is already in the waiting deque, so with no earlier match the search
            // finds the call itself and the assignment leaves it unchanged.
            existingCall = this.findCallForHost(call.ׯ.֏.Ϳ.Ԫ);
            if (existingCall != null) {
                call.֏ = existingCall.֏;
            }
        }
        // Promotion runs outside the synchronized block, because it executes calls and may call
        // back into `finishCall`.
        this.promoteCalls();
    }

    /**
     * Sync calls are only counted by `runningCallCount`; `promoteCalls` and the 64 limit see only
     * async calls.
     */
    public synchronized void addRunningSyncCall(ClientCall call) {
        ((ArrayDeque) this.store).add(call);
    }

    /**
     * A call must be in the given deque. Finishing one twice throws AssertionError, and after a
     * successful removal waiting calls are promoted into the freed slot.
     */
    public void finishCall(ArrayDeque calls, Object call) {
        synchronized (this) {
            if (!calls.remove(call)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        this.promoteCalls();
    }

    /**
     * Releases the call's slot in its host group before removing it from the running async deque,
     * so the promotion that follows already sees the lower count.
     */
    public void onCallFinished(QueuedCall call) {
        call.֏.decrementAndGet();
        this.finishCall((ArrayDeque) ((ArrayDeque) this.tertiary), (Object) call);
    }


    /**
     * Signs every parameter plus the secret, sorted by key, then sends the parameters and
     * signature. For params {b=2, a=1} and secret s, the signed text is "a=1,appSecret=s,b=2".
     */
    public String buildSignedUrl() throws UnsupportedEncodingException {
        StringBuilder temp = new StringBuilder();

        HashMap<String, Object> params = (HashMap<String, Object>) this.store;
        // The TreeMap is a sorted copy, so the secret added to it never reaches `store` or the
        // query.
        TreeMap<String, Object> treeMap = new TreeMap();
        treeMap.putAll(params);
        treeMap.put("appSecret", (String) this.tertiary);

        for (Map.Entry entry : treeMap.entrySet()) {
            if (temp.length() > 0) {
                temp.append(',');
            }
            temp.append((String) entry.getKey());
            temp.append('=');
            temp.append(entry.getValue());
        }
        String signContent = temp.toString();

        String signature = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("sha1");
            digest.update(signContent.getBytes());
            byte[] bytes = digest.digest();

            StringBuffer buffer = new StringBuffer();
            // Each byte becomes two lowercase hex digits. For example, the byte 0x0a gives "a",
            // which is padded to "0a", and -1 masked with 255 gives "ff".
            for (byte b : bytes) {
                int shaHex = b & 255;
                String hexString = Integer.toHexString(shaHex);
                if (hexString.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(hexString);
            }

            signature = buffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            signature = e.toString();
        }

        // Adding the signature to `store` itself means a second call would also sign the earlier
        // signature.
        params.put("signature", signature);

        temp.delete(0, temp.length());

        // The query follows HashMap order, not the sorted order used for signing, and each value
        // is URL-encoded as UTF-8 while keys are written as they are.
        for (Map.Entry entry : params.entrySet()) {
            if (temp.length() > 0) {
                temp.append('&');
            }
            temp.append((String) entry.getKey());
            temp.append('=');
            temp.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }

        String query = temp.toString();
        return android.support.v4.media.TextConcat.ޅ(new StringBuilder("https://").append((String) this.primary), (String) this.secondary, "?", query);
    }

    /**
     * A parse failure returns without calling any callback. An invocation error fails the callback
     * with code 11, and an unknown method name, or one whose permission bits the page's url lacks
     * (its host's flags, AdHelper.getUrlFlags), fails it with code 10.
     */
    public void dispatchBridgeCall(Activity activity, WebView webView, String dispatcherName, String content) {
        jsbridge.BridgeRequest requestModel = null;
        try {
            requestModel = ((AppBridgeHandler) this.secondary).parseBridgeRequest(activity, webView, dispatcherName, content);
        } catch (JSBridgeParseException e) {
            e.printStackTrace();
            return;
        }

        requestModel.toString();

        Method method = (Method) ((HashMap) this.tertiary).get(requestModel.method);
        ShareExecutor callback = requestModel.executor;
        // A call runs only if its name is registered and the page URL's flags match the permission
        // stored for that name.
        if (method != null && WebLevelUtils.matchesLevel(AdHelper.getKeywordStatsInstance().getUrlFlags(requestModel.url),
                (Long) ((HashMap) this.store).get(requestModel.method))) {
            try {
                method.invoke((com.facebook.imagepipeline.nativecode.ReactiveHooks) this.primary, requestModel);
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = e.getMessage();
                ClickEvent result = new ClickEvent(11, errorMsg, null);
                callback.fail(result);
            }
        } else {
            ClickEvent result = new ClickEvent(10, "method not found.", null);
            callback.fail(result);
        }
    }

    /**
     * A host counts as blocked when it is in the `tertiary` set or the `primary` list, unless it
     * is also in the `secondary` list, which always overrides both.
     */
    public boolean isBlockedUrl(String host) {
        return (((HashSet) this.tertiary).contains(host) || ((ArrayList) this.primary).contains(host)) && !((ArrayList) this.secondary).contains(host);
    }

    /**
     * Moves waiting calls into the running deque under the lock, then starts them after the lock
     * is released.
     */
    public void promoteCalls() {
        ArrayList<QueuedCall> calls = new ArrayList<QueuedCall>();
        synchronized (this) {
                Iterator<QueuedCall> it = ((ArrayDeque) this.secondary).iterator();
                while (it.hasNext()) {
                    QueuedCall nextCall = it.next();
                    // Once 64 async calls are running, scanning stops, and the remaining calls
                    // stay queued in order.
                    if (((ArrayDeque) this.tertiary).size() >= 64) {
                        break; // Max capacity.
                    }

                    // A call whose host group already has 5 calls running is skipped but stays
                    // queued, so later calls for other hosts can still start.
                    if (nextCall.֏.get() >= 5) {
                        continue; // Host max capacity.
                    }

                    it.remove();
                    nextCall.֏.incrementAndGet();
                    calls.add(nextCall);
                    ((ArrayDeque) this.tertiary).add(nextCall);
                }

                runningCallCount();

        }

        // The executor is fetched for each call, which creates the pool on the first one.
        for (int i = 0, size = calls.size(); i < size; i++) {
            QueuedCall call = (QueuedCall) calls.get(i);
            ExecutorService executorService = getExecutorService();

            ClientCall wrappedCall = call.ׯ;
            try {
                try {
                    ((ThreadPoolExecutor) executorService).execute(call);
                    // A successful submit skips the finish step below; the slot is released later
                    // through `onCallFinished` when the call ends.
                    continue;
                } catch (RejectedExecutionException e) {
                    InterruptedIOException ioException = new InterruptedIOException("executor rejected");
                    ioException.initCause(e);
                    wrappedCall.ֈ.Ԭ(ioException);
                    call.ֈ.onFailure(wrappedCall, ioException);
                }
            } catch (Throwable e2) {
                    // On any other throwable the slot is still released before the error is
                    // rethrown, so the running count never keeps a dead call.
                    wrappedCall.ՠ.ՠ.onCallFinished(call);
                    throw e2;
            }
            wrappedCall.ՠ.ՠ.onCallFinished(call);
        }
    }

    /**
     * The pending URL list (secondary) under the name the url-report source reads: after
     * reportUrls takes its snapshot, that source clears this list.
     */
    public Object getEntries() {
        return this.secondary;
    }

    /**
     * Does nothing when secondary is empty. The array is a snapshot, so tracking is not affected
     * by later changes to the list. The lists are read and changed only under this object's lock,
     * so the background clear waits until the urls have been tracked.
     */
    public synchronized void reportUrls() {
        if (((ArrayList) this.secondary).size() == 0) {
            return;
        }
        String[] urls = (String[]) ((ArrayList) this.secondary).toArray(new String[((ArrayList) this.secondary).size()]);
        MultiTargetHandler storeLogs = new MultiTargetHandler(this, 9);
        new AvatarUploadSource(storeLogs, 0).subscribeOn(ExecutorHolder.getExecutorForBoth())
                .observeOn(MainScheduler.INSTANCE)
                .subscribe(new ToastUtils(this, 8));

        trackUrls(urls);
    }

    /**
     * Each URL is filtered, and each one that passes starts background work and its own request.
     * The whole loop holds this object's lock.
     */
    public synchronized void trackUrls(String[] urls) {
        for (String url : urls) {
            // A URL passes if it is not in `primary`, or if it is in `secondary`, and it must also
            // be http or https. For example, a URL in `primary` only is skipped, while the same
            // URL also listed in `secondary` is tracked.
            if ((!((ArrayList) this.primary).contains(url) || ((ArrayList) this.secondary).contains(url))
                    && URLUtil.isNetworkUrl(url)) {

                HistorySubscription onErrorResumeNext =
                        new HistorySubscription(this, url, 1);
                new AvatarUploadSource(onErrorResumeNext, 0).subscribeOn(ExecutorHolder.getExecutorForBoth()).execute();
                GetRequest originalRequest = new GetRequest(url, null, null, (int) System.currentTimeMillis());

                // The request's result is handled by a ServiceCheckCallback that gets this
                // instance and the URL.
                originalRequest.newCall().enqueue(new ServiceCheckCallback(this, url, 1));

            }
        }
    }

    /**
     * Counts running async and running sync calls; waiting calls are not included.
     */
    public synchronized int runningCallCount() {
        return ((ArrayDeque) this.tertiary).size() + ((ArrayDeque) this.store).size();
    }


    /**
     * `requireInstance` throws while this is null.
     */
    public static AdRegistry fallbackInstance;
    /**
     * Set lazily by `getInstance`, which `getDefault` and `instance()` also return.
     */
    public static AdRegistry instance;
}
