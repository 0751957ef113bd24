package com.calvedor.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.click.UrlJoiner;
import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.net.bean.SignQueryBean;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.net.task.RequestCall;
import app.reward2.BasePopup;
import app.reward2.PopupAction;
import app.reward2.PopupDialogHandler;
import app.reward2.RewardType;
import http.HttpClient;
import request.ApiRequest;
import util.DataParser;

/**
 * The main screen's task popups: asks the backend which popup fits the current tab (on appear,
 * tab switch and close), holds the answer and shows it on the main screen when its task
 * locations allow the current tab and no other popup is up.
 */
public final class FirstPopupManager {
    /**
     * This is created once and lazily, in the synchronized getInstance.
     */
    private static FirstPopupManager sInstance;

    /**
     * The screen is held weakly so this process-wide instance does not keep a closed screen alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * While this is set, requestPopup sends nothing, so only one popup query is in flight at a
     * time.
     */
    public RequestCall popupRequest;
    public FirstPopupBean popup;
    public signin.CancelableTask currentTask;
    public String lastPopupTaskName;
    public final DialogDismissListener dismissListener = new DialogDismissListener(this, 0);

    private BasePopup mShowingPopup;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirstPopupManager getInstance() {
        if (sInstance == null) {
            sInstance = new FirstPopupManager();
        }
        return sInstance;
    }

    private Activity activity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /** Identifier of the main screen's current tab; "" elsewhere. */
    public String getCurrentTabName() {
        Activity activity = activity();
        if (activity instanceof MainTabActivity) {
            BaseTabActivity.TabFragment tab = ((MainTabActivity) activity).getCurrentTab();
            if (tab != null && tab.getIdentifier() != null) {
                return tab.getIdentifier();
            }
        }
        return "";
    }

    /** True when the held popup may show on the tab (the current tab when null). */
    public boolean isLocationAllowed(String tabName) {
        FirstPopupBean bean = popup;
        if (bean == null) {
            return false;
        }
        String[] locations = bean.getTaskLocations();
        // A popup with no task locations may show on any tab.
        if (locations == null || locations.length == 0) {
            return true;
        }
        // A null tabName means the current tab; an empty one is compared as it is.
        String tab = tabName != null ? tabName : getCurrentTabName();
        for (String location : locations) {
            if (TextUtils.equals(location, tab)) {
                return true;
            }
        }
        return false;
    }

    /** A popup dialog may open: the main screen is up and no other popup is showing. */
    public boolean canShowDialog(String tabName) {
        Activity activity = activity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity instanceof BaseActivity && ((BaseActivity) activity).mDestoryed) {
            return false;
        }
        // A running task or an open popup dialog blocks a second popup.
        if (currentTask != null || (mShowingPopup != null && mShowingPopup.dialog != null && mShowingPopup.dialog.isShowing())) {
            return false;
        }
        return isLocationAllowed(tabName);
    }

    /** A popup arrived: it shows on the next loop turn (DeferredTask2 kind 1). */
    public void scheduleAutoHide(String tabName) {
        // tabName is not used; posting makes the show run later on the main thread, after the
        // current work.
        mHandler.post(new DeferredTask2(this, 1));
    }

    /** Asks the backend for the popup of a tab; the answer reaches PopupQueryCallback kind 0. */
    public void requestPopup(Enum<?> event, String tabName) {
        if (popupRequest != null) {
            return;
        }
        // Any other enum gives its name in lower case with Locale.US, so the result is the same
        // under any device locale; a null event falls back to APPEAR.
        String action = event instanceof PopupAction ? ((PopupAction) event).value
                : event != null ? event.name().toLowerCase(Locale.US) : PopupAction.APPEAR.value;
        String path = UrlJoiner.join(new StringBuilder(), "event", "/v1/popup/query");
        ApiRequest request = new ApiRequest(path);
        // addParam takes the value first, then the key.
        request.addParam(action, "action");
        request.addParam(tabName == null ? "" : tabName, "tab");
        popupRequest = HttpClient.post(request.url, request.buildParams().toString(),
                new DataParser(FirstPopupBean.class, new String[]{"data"}), new PopupQueryCallback(this, 0));
    }

    /** Shows the held popup when it may show here, else asks for the current tab's popup. */
    public void showPopup() {
        // With no screen attached, nothing is requested either.
        if (activity() == null) {
            return;
        }
        // With no popup held, this asks for the current tab's popup and shows nothing now.
        if (popup == null) {
            requestPopup(PopupAction.APPEAR, getCurrentTabName());
            return;
        }
        // null makes the location check use the current tab.
        if (!canShowDialog(null)) {
            return;
        }
        String taskName = popup.getTaskName();
        if (TextUtils.equals(taskName, RewardType.SIGN_IN.value)) {
            // The check-in popup is built from the user's check-in state (PopupQueryCallback kind 1).
            String path = UrlJoiner.join(new StringBuilder(), "task", "/v1/tasks/checkin/query");
            ApiRequest request = new ApiRequest(path);
            // This query is not kept in popupRequest, so each call sends its own request.
            HttpClient.post(request.url, request.buildParams().toString(),
                    new DataParser(SignQueryBean.class, new String[]{"data"}), new PopupQueryCallback(this, 1));
            return;
        }
        // A null task name gives type 0.
        int type = taskName != null && taskName.contains("withdraw") ? 1 : 0;
        PopupDialogHandler handler = new PopupDialogHandler(popup, type);
        // mShowingPopup is kept only when show succeeded; canShowDialog tests its dialog to block
        // overlapping popups.
        if (handler.show(activity(), dismissListener)) {
            mShowingPopup = handler;
        }
    }
}
