/*
 * Handles the result of one HTTP call in one of two modes, chosen by kind. In kind 0 the body is
 * read as a string, and a non-success status becomes an error that carries the code and the body.
 * Each outcome is then counted on the CheckServiceActivity as a success or an error and delivered
 * as text to a RedirectResult, which is then finished. In any other kind, parsing yields null, and
 * both outcomes start a background chain on an AdRegistry keyed by the callback string. On a
 * response, pools still waiting on that key also drop it and reload their empty caches.
 */
package app.check;

import com.facebook.internal.ApiCallbackBridge;
import com.xb.topnews.debug.CheckServiceActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.dispatch.TypedCallback;
import app.ads.MultiTypeCallback;
import app.dispatch5.CallbackDispatcher;
import app.dispatch2.Dispatcher;
import app.rx.subscribe.AdRegistry;
import app.rx.subscribe.HistorySubscription;
import app.ads.AdHelper;
import ad.mediation.AdPoolHolder;
import ad.mediation.AllianceAdPool;
import ad.mediation.AllianceAdCache;
import singletons.ExecutorHolder;
import mainthread.MainScheduler;
import source.AvatarUploadSource;
import observable.ObservableMap;
import observable.RedirectResult;
import reactive.AvatarUploadChain;
import app.cache.CacheManager;
import subscriber.CheckSubscriber;
import rx.internal.ChannelSubscriber;
import http.NetworkCallback;

public final class ServiceCheckCallback extends NetworkCallback {
    // Selects which of the two callback behaviours this instance runs
    public final int kind;
    /**
     * In kind 0 this is a TypedCallback; otherwise it is an AdRegistry.
     */
    public final Object data;
    /**
     * In kind 0 this is a RedirectResult; otherwise it is the key string.
     */
    public final Serializable callback;

    public ServiceCheckCallback(Object obj, Serializable serializable, int kind) {
        super();
        this.kind = kind;
        this.data = obj;
        this.callback = serializable;
    }

    @Override // net.NetworkCallback
    public boolean validateReponse(Response response, int i) {
        // Kind 0 accepts every response here, so non-success codes still reach
        // parseNetworkResponse and turn into an error there. Other kinds use the parent check.
        if (kind == 0) {
            return true;
        }
        return super.validateReponse(response, i);
    }

    @Override // net.NetworkCallback
    public final void onError(Call call, Exception exc, int i) {
        // Path for any non-zero kind: data and callback are read as the registry and the key.
        if (kind != 0) {
            Serializable serializable = callback;
            Object obj = data;
            AdRegistry adRegistry = (AdRegistry) obj;
            AdHelper adHelper = new AdHelper(16, adRegistry, (String) serializable);
            // The AdHelper source is subscribed on the main scheduler and observed on the shared
            // executor, and its results go to a CallbackDispatcher bound to the registry.
            new AvatarUploadSource(adHelper, 0).subscribeOn(MainScheduler.get()).observeOn(ExecutorHolder.scheduler).subscribeNext(new CallbackDispatcher(adRegistry, 9));
            Iterator iterator = ((LinkedList) adRegistry.holders).iterator();
            while (iterator.hasNext()) {
                ((AdPoolHolder) iterator.next()).getClass();
            }
            return;
        }
        Object serializable2 = callback;
        TypedCallback typedCallback = (TypedCallback) data;
        ((CheckServiceActivity) ((MultiTypeCallback)typedCallback.secondary).target).mErrorNum++;
        // Error text is the primary label, then the exception message, each ending in a newline;
        // the activity's error count is raised just before.
        String str = (String) typedCallback.primary + "\n" + exc.getMessage() + "\n";
        RedirectResult redirectResult = (RedirectResult) serializable2;
        // Delivers one text for this call, then finishes the result.
        redirectResult.deliver(str);
        redirectResult.finish();
    }

    @Override // net.NetworkCallback
    public final void onResponse(Object obj, int i) {
        // Path for any non-zero kind: the key is kept for the pool loop below.
        if (kind != 0) {
            Serializable serializable = callback;
            AdRegistry adRegistry = (AdRegistry) data;
            String key;
            HistorySubscription historySubscription = new HistorySubscription(adRegistry, key = (String) serializable, 0);
            // Subscribed on the main scheduler, observed on the shared executor, then moved back
            // to the main scheduler after the doOnNext step.
            AvatarUploadChain chain = new AvatarUploadSource(historySubscription, 0).subscribeOn(MainScheduler.get()).observeOn(ExecutorHolder.scheduler);
            Dispatcher dispatcher = new Dispatcher(adRegistry, 12);
            // The trackers still pending are stored (Dispatcher.accept) and passed on unchanged.
            AvatarUploadChain mapped = AvatarUploadChain.wrap(chain.rx().doOnNext(dispatcher)).observeOn(MainScheduler.get());
            // These three parts go to ChannelSubscriber in this order; the last one is bound to
            // the registry.
            CheckSubscriber onNext = new CheckSubscriber(9);
            CacheManager onFailure = new CacheManager(9);
            ApiCallbackBridge onComplete = new ApiCallbackBridge(adRegistry, 12);
            mapped.subscribe(new ChannelSubscriber(onNext, onFailure, onComplete));
            // Once a pending key is answered, reload every cache that is left empty
            Iterator iterator = ((LinkedList) adRegistry.holders).iterator();
            while (iterator.hasNext()) {
                AllianceAdPool pool = ((AdPoolHolder) iterator.next()).pool;
                // Only pools still waiting on this key react, and removing the key first keeps a
                // later response with the same key from reloading them again.
                if (pool.pendingKeys.contains(key)) {
                    pool.pendingKeys.remove(key);
                    for (Map.Entry entry : (Set<Map.Entry>) pool.caches.entrySet()) {
                        // Only empty caches reload; for example, a pool whose caches hold 0 and 3
                        // items reloads just the first.
                        if (((AllianceAdCache) entry.getValue()).items.isEmpty()) {
                            ((AllianceAdCache) entry.getValue()).reload();
                        }
                    }
                }
            }
            return;
        }
        // In kind 0, obj is the body string returned by parseNetworkResponse.
        String str = (String) obj;
        Object serializable2 = callback;
        TypedCallback typedCallback = (TypedCallback) data;
        ((CheckServiceActivity) ((MultiTypeCallback)typedCallback.secondary).target).mSuccessNum++;
        // Success text is the label, "success", then the body, each followed by a newline.
        String str2 = (String) typedCallback.primary + "\nsuccess\n" + str + "\n";
        RedirectResult redirectResult = (RedirectResult) serializable2;
        redirectResult.deliver(str2);
        redirectResult.finish();
    }

    @Override // net.NetworkCallback
    public final Object parseNetworkResponse(Response response, int i) throws IOException {
        try {
            // Non-zero kinds return null; their onResponse path does not read obj.
            if (kind != 0) {
                return null;
            }
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // A successful response with no body is treated as an error.
                if (body == null) {
                    throw new Exception("body is null");
                }
                return body.string();
            }
            ResponseBody body2 = response.body();
            // For a status of 500 the message starts "code = 500" plus a newline, followed by the
            // body text, or nothing if there is no body.
            throw new Exception("code = " + response.code() + "\n" + (body2 == null ? "" : body2.string()));
        } catch (Throwable th) {
            // Lets the checked exceptions made above leave unchanged, although the method declares
            // only IOException.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
