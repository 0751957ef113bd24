/*
 * Offer wall bridge handler: the page's requests open an offer's app or register an install check,
 * and each answer goes back through the request's executor.
 */
package app.listener;

import android.app.Activity;

import com.calvedor.app.AppInstalledChecker;
import com.calvedor.app.CheckAppInstalledTask;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import app.bridge.BridgeMethod;
import app.js.JsParamUtils;
import app.webview.TopNewsWebView;
import jsbridge.BridgeRequest;
import jsbridge.ClickEvent;
import util.ShareApps;

/**
 * The receiver of the offer wall page's bridge calls: the bridge (AdRegistry) looks up its
 * BridgeMethod-annotated methods by name and calls them with the page's request. It holds the
 * activity that shows the offer wall.
 */
public class ForceCoverClickListener extends com.facebook.imagepipeline.nativecode.ReactiveHooks {
    /**
     * Weak so the handler doesn't keep a closed activity alive; get() may then return null, which
     * is passed on as is.
     */
    public final WeakReference<Activity> activityRef;

    public ForceCoverClickListener(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Opens the offer's app (its deep link, else its package) and reports whether it opened; the
     * page hears when the report is answered.
     */
    @BridgeMethod(name = "openOfferwallApp")
    public void openOfferwallApp(BridgeRequest request) {
        JsonObject params = request.params;
        // A missing xb_offer_id makes get return null and getAsInt throw NullPointerException; the
        // text parameters default to empty strings.
        int offerId = params.get("xb_offer_id").getAsInt();
        String pkgName = JsParamUtils.getStringParam("pkg_name", "", params);
        String dplink = JsParamUtils.getStringParam("dplink", "", params);
        boolean opened = ShareApps.openOfferwall(activityRef.get(), pkgName, dplink);
        // the report needs no web view of its own: the page's executor answers it
        TopNewsWebView.reportOpenAppResult(null, offerId, opened, request.executor::execute);
    }

    /**
     * Tracks the install of the offer's app for max_age seconds: the checker reports the offer's
     * install once the app is there.
     */
    @BridgeMethod(name = "checkInstalled")
    public void checkInstalled(BridgeRequest request) {
        JsonObject params = request.params;
        // max_age is passed on as read, with no range check.
        CheckAppInstalledTask task = new CheckAppInstalledTask(params.get("xb_offer_id").getAsInt(),
                params.get("max_age").getAsInt(), JsParamUtils.getStringParam("pkg_name", "", params),
                JsParamUtils.getStringParam("dplink", "", params));
        AppInstalledChecker checker = AppInstalledChecker.getInstance(activityRef.get());
        // Added before persisting so the saved list already holds the new task.
        checker.tasks.add(task);
        checker.persistTasks();
        // Answered at once with success: the page learns the check was registered, not that the
        // app is installed.
        request.executor.execute(ClickEvent.success(null));
    }
}
