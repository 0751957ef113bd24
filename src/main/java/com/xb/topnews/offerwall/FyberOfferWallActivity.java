/*
 * Offer wall screen that configures the Fyber SDK and requests the wall for one placement.
 * setupContent writes the user id and security token only while configureForAppId.ԩ.get() is
 * false, then applies the configuration. It then builds a Dispatcher whose first slot holds a
 * CallbackHolder wrapping a MultiCallback and whose second holds an AdRegistry with placement
 * codes and parameters, and stores the placement name as pub0 in a nested custom-params map. Three
 * checks can stop the request and report a CapabilityError on the main thread: WebView
 * unavailable, SDK mode NONE, or a callback mismatch. Otherwise a RequestTask runs on the SDK's
 * executor.
 */
package com.xb.topnews.offerwall;

import android.os.Looper;
import android.support.v4.media.TextConcat;

import com.fyber.FyberSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.rx.subscribe.AdRegistry;
import callbacks.CallbackHolder;
import app.config.AppSettings;
import app.ad.ForceCoverClickListener;
import app.error.CapabilityError;
import app.http.DeviceInfo2;
import fyberwall.ErrorNotifier;
import app.http.Fyber;
import fyberwall.RequestTask;
import app.media.Dispatcher;
import app.callback2.BaseOfferWallActivity;
import app.callback2.MultiCallback;
import app.listener.registry.ListenerHub;
import config.FeatureFlags;
import app.mode.SdkMode;

public class FyberOfferWallActivity extends BaseOfferWallActivity {
    public static final int MODE_DEFAULT;

    static {
        MODE_DEFAULT = 0;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with showLoading in setupContent, so the indicator is dismissed when the activity
        // is destroyed.
        dismissLoading();
    }

    @Override
    public final void setupContent() {
        ListenerHub.listenerList.findTopNewsListener();
        String userId = AppSettings.getUniqueId();
        FyberSdk configureForAppId = FyberSdk.ԩ(this, "YOUR_FYBER_APP_ID");
        // The user id is applied only when ԩ is unset and FeatureFlags.isPresent accepts the id;
        // otherwise the configured id is left as it was.
        if (!configureForAppId.ԩ.get() && FeatureFlags.isPresent(userId)) {
            configureForAppId.Ԩ.ԫ.userId = userId;
        }
        // Same guard as above: the token field is written only while ԩ.get() is false.
        if (!configureForAppId.ԩ.get()) {
            ForceCoverClickListener credentials = configureForAppId.Ԩ.ԫ;
            credentials.secretKey = "YOUR_FYBER_SECURITY_TOKEN";
        }
        // Runs after both fields are written, so it sees the id and token set above.
        configureForAppId.Ԩ();

        showLoading();
        // This value is null when the intent lacks the extra.
        String placementName = getIntent().getStringExtra("extra.target_placement_name");
        MultiCallback multiCallback = new MultiCallback(this, 0);
        // The dispatcher carries the whole request: first gets the callback wrapper and second
        // gets the placement registry, and both are filled before any task sees it.
        Dispatcher dispatcher = new Dispatcher(21, false);
        Class[] callbackTypes = {MultiCallback.class};
        CallbackHolder callbackHolder = new CallbackHolder(25);
        callbackHolder.callback = multiCallback;
        dispatcher.first = callbackHolder;
        AdRegistry placementsToDisplay = new AdRegistry();
        dispatcher.second = placementsToDisplay;
        placementsToDisplay.placements = new int[]{6, 5, 1, 0};
        String pub0 = TextConcat.ގ(placementName, "");
        // Custom parameters live in a nested map under CUSTOM_PARAMS_KEY
        HashMap parameters = (HashMap) placementsToDisplay.parameters;
        Map customParams;
        // An existing custom-params map is reused. If there is none, a new one is created, along
        // with the outer parameters map when that is null, so pub0 always lands in the nested map.
        if (parameters != null) {
            customParams = (Map) parameters.get("CUSTOM_PARAMS_KEY");
        } else {
            customParams = null;
        }
        if (customParams == null) {
            customParams = new HashMap<>();
            if ((HashMap) placementsToDisplay.parameters == null) {
                placementsToDisplay.parameters = new HashMap<>();
            }
            ((HashMap) placementsToDisplay.parameters).put("CUSTOM_PARAMS_KEY", customParams);
        }
        customParams.put("pub0", pub0);
        Boolean closeOnRedirect = Boolean.TRUE;
        // CLOSE_ON_REDIRECT is stored as true only when the feature flag is present; otherwise the
        // key is absent from the parameters.
        if (FeatureFlags.isPresent("CLOSE_ON_REDIRECT")) {
            if ((HashMap) placementsToDisplay.parameters == null) {
                placementsToDisplay.parameters = new HashMap<>();
            }
            ((HashMap) placementsToDisplay.parameters).put("CLOSE_ON_REDIRECT", closeOnRedirect);
        }
        // Without WebView the request ends with DEVICE_NOT_SUPPORTED before the SDK mode is
        // checked.
        if (!DeviceInfo2.isWebViewAvailable()) {
            CapabilityError error = CapabilityError.DEVICE_NOT_SUPPORTED;
            ErrorNotifier notifier = new ErrorNotifier(callbackHolder, error);
            FyberSdk.Ϳ();
            // Errors are delivered on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifier.deliver();
                return;
            }
            // Off the main thread the notifier is posted to the main handler rather than run
            // directly, so callbacks always see the main thread.
            Fyber.MAIN_HANDLER.post(notifier);
            return;
        }
        // SdkMode.NONE is the not-started state and leads to SDK_NOT_STARTED.
        if (FyberSdk.Ϳ().mode != SdkMode.NONE) {
            // callbackTypes[0] is MultiCallback.class, so this passes exactly when the holder's
            // callback is non-null.
            if ((MultiCallback) callbackHolder.callback != null && callbackTypes[0].isAssignableFrom(MultiCallback.class)) {
                new WeakReference<>(this);
                // The task gets the dispatcher and this activity and is handed to the SDK's
                // executor ԩ.
                RequestTask task = new RequestTask(1, dispatcher, this);
                FyberSdk.Ϳ().ԩ.execute(task);
                return;
            }
            // A null callback reaches this point and is reported as MISMATCH_CALLBACK_TYPE.
            CapabilityError error = CapabilityError.MISMATCH_CALLBACK_TYPE;
            ErrorNotifier notifier = new ErrorNotifier(callbackHolder, error);
            FyberSdk.Ϳ();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifier.deliver();
                return;
            }
            Fyber.MAIN_HANDLER.post(notifier);
            return;
        }
        // Reached only when the SDK mode is NONE.
        CapabilityError error = CapabilityError.SDK_NOT_STARTED;
        ErrorNotifier notifier = new ErrorNotifier(callbackHolder, error);
        FyberSdk.Ϳ();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifier.deliver();
            return;
        }
        Fyber.MAIN_HANDLER.post(notifier);
    }

}
