/*
 * Decides when and how to show web-page popups described by PopupWebViewEvent objects.
 * dispatchEvent records the event's pull stage with the Dispatcher, drops events whose popup is
 * already active, and removes older copies of sticky events. For offline events with network URLs
 * it shows them at once if the cached page is fresh, or else starts a preload with flushRunnable
 * as the callback; all other events go straight to showEvent. showEvent needs a resumed activity,
 * a screen with no full-size popup and an active screen; otherwise it queues sticky events in
 * pendingEvents for showPendingEvents to retry. currentScreen and fragments, which this class only
 * reads, decide which screens count as active.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.facebook.internal.PopupPageWebViewClient;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.CountdownHandler;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.afevent.AdLoadStage;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.afevent.StageRecord;
import com.xb.topnews.localevent.PopupWebViewEvent;
import com.calvedor.views.BaseFragment;
import com.calvedor.views.MainTabActivity;
import com.xb.topnews.webview.offline.OfflineConfig;
import com.xb.topnews.webview.offline.OfflineManager;

import app.callback.MultiCallback;
import app.dispatch2.Dispatcher;
import app.webview.TopNewsWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * 管理 h5 弹窗的显示。
 */
public final class PopupManager {

    /**
     * Mode value shared with DelayedAction and PopupTask, where it selects the link-opening branch
     * and the first dismiss branch.
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * The constructor registers lifecycleCallback on this application, and dispatchEvent takes the
     * context for OfflineManager from it.
     */
    public final NewsApplication application;

    /**
     * Sticky events that could not be shown yet. showEvent adds to it, showPendingEvents drains
     * it, and dispatchEvent removes earlier equal copies before a sticky event is handled again.
     */
    public final LinkedList pendingEvents;

    /**
     * Offline events with network URLs, added by dispatchEvent before the cache check. An earlier
     * equal entry is removed only when the event is sticky.
     */
    public final ArrayList stickyEvents;

    /**
     * Watchers of the popups currently shown. isPopupShowing and the duplicate check in
     * dispatchEvent scan this set.
     */
    public final HashSet activePopups;

    /**
     * BaseFragment instances. A matching screen name makes a screen active, and it also ties a new
     * popup's lifecycle to that fragment.
     */
    public final LinkedList fragments = new LinkedList();

    /**
     * Screen name that isScreenActive accepts in addition to the screens of fragments.
     */
    public String currentScreen;

    public PopupManager(NewsApplication application) {
        this.application = application;
        pendingEvents = new LinkedList();
        stickyEvents = new ArrayList();
        activePopups = new HashSet();
        // Field initializers run before the constructor body, so lifecycleCallback already exists
        // when it is registered here.
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
        pendingEvents.clear();
    }

    public final void showPendingEvents() {
        // Loops over an array copy, so removing dispatched events from pendingEvents does not
        // disturb the iteration.
        PopupWebViewEvent[] original = (PopupWebViewEvent[])pendingEvents.toArray(new PopupWebViewEvent[0]);
        for (PopupWebViewEvent event : original) {
            String screen = event.getScreen();
            // An event with an empty screen is dispatched here too, since isScreenActive would
            // accept it.
            if (!isPopupShowing(screen) && isScreenActive(screen)) {
                pendingEvents.remove(event);

                // dispatchEvent can reach showEvent, which may put the event back into
                // pendingEvents if it still cannot be shown.
                dispatchEvent(event);
            }
        }
    }

    /**
     * Only a popup for the same screen whose window is exactly lastX by lastY blocks another.
     * Example: with lastX 1080 and lastY 1920, params of 1080x1920 return true, while 1080x600
     * return false. A null layoutParams never counts.
     */
    public final boolean isPopupShowing(String screen) {
        for (Object watcher : activePopups) {
            if (TextUtils.equals(screen, ((LifecycleWatcher) watcher).event.getScreen())) {
                FloatWindowState state = ((LifecycleWatcher) watcher).floatState;
                // 只有铺满整个区域的弹窗才算正在显示
                if (state.layoutParams != null && state.layoutParams.width == state.lastX && state.layoutParams.height == state.lastY) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true on the first fragment whose screen name matches. Otherwise the name must equal
     * currentScreen or be empty; TextUtils.equals treats two nulls as equal.
     */
    public final boolean isScreenActive(String screen) {
        for (Object fragment : fragments) {
            if (TextUtils.equals(screen, ((BaseFragment) fragment).getScreenName())) {
                return true;
            }
        }
        return TextUtils.equals(screen, currentScreen) || TextUtils.isEmpty(screen);
    }

    /**
     * Each of the three guards below queues a sticky event for showPendingEvents to retry and
     * removes a non-sticky event from the Dispatcher. A sticky popup turned away here therefore
     * stays queued.
     */
    public final void showEvent(PopupWebViewEvent event) {
        Activity activity = NewsApplication.getInstance().getResumeActivity();

        if (activity == null) {
            if (event.isSticky()) {
                pendingEvents.add(event);
            } else {
                Dispatcher.getInstance().removeEvent(event.getEventId());
            }
            return;
        }

        if (isPopupShowing(event.getScreen())) {
            if (event.isSticky()) {
                pendingEvents.add(event);
            } else {
                Dispatcher.getInstance().removeEvent(event.getEventId());
            }
            return;
        }

        if (!isScreenActive(event.getScreen())) {
            if (event.isSticky()) {
                pendingEvents.add(event);
            } else {
                Dispatcher.getInstance().removeEvent(event.getEventId());
            }
            return;
        }

        if (activity instanceof MainTabActivity) {
            GuideFunnelTracker.getInstance().reportGuideHomePopup();
        }

        LifecycleWatcher watcher;
        String screen = event.getScreen();
        BaseFragment frag = null;
        // The first fragment with a matching screen name decides the scope. With no match, the
        // watcher relies on application-wide activity callbacks instead.
        for (Object fragment : fragments) {
            BaseFragment candidate = (BaseFragment) fragment;
            if (TextUtils.equals(screen, candidate.getScreenName())) {
                frag = candidate;
                break;
            }
        }
        if (frag == null) {
            // 作用域为整个 application
            watcher = new ApplicationLifecycleWatcher(activity);
            ((ApplicationLifecycleWatcher)watcher).activityCallbacks = new com.google.firebase.messaging.ActivityTrackingCallbacks(watcher, 3);
            // Registering on the application means these callbacks receive events for every
            // activity, not only the one the popup opened over.
            activity.getApplication().registerActivityLifecycleCallbacks(((ApplicationLifecycleWatcher)watcher).activityCallbacks);
        } else {
            // 作用域为 Fragment
            watcher = new FragmentLifecycleWatcher(activity);
            ((FragmentLifecycleWatcher)watcher).lifecycleCallback = new LifecycleForwarder(watcher, 0);
            ((FragmentLifecycleWatcher)watcher).fragmentRef = new WeakReference(frag);
            frag.registerLifecycle(((FragmentLifecycleWatcher)watcher).lifecycleCallback);
        }
        // manager and event must be set before the WebView and window setup below, because that
        // code reads watcher.event.
        watcher.manager = this;
        watcher.event = event;
        AdEventHelper.onPopupUrl(event.getUrl());

        Activity watcherActivity = watcher.activityRef != null ? (Activity) watcher.activityRef.get() : null;
        if (watcherActivity != null) {
            // The WebView is built with the application context but attached to the activity.
            // LOAD_NO_CACHE makes each popup fetch its page afresh instead of using the WebView
            // cache.
            watcher.webView = new TopNewsWebView(watcherActivity.getApplicationContext());
            watcher.webView.attach(watcherActivity, null, null);
            watcher.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            watcher.webView.setWebViewClient(new PopupPageWebViewClient(watcher, 2));
            // A transparent background lets the app show through any transparent areas of the
            // page.
            watcher.webView.setBackgroundColor(Color.TRANSPARENT);
        }

        PopupWebViewEvent.WebViewWindow window =  event.getWindow();
        boolean isActivityAlive2 = watcher.activityRef != null && watcher.activityRef.get() != null;
        Context context = isActivityAlive2 ? (Context)watcher.activityRef.get() : null;
        if (context != null) {
            Integer left = null;
            Integer top = null;
            Integer right = null;
            Integer bottom = null;
            Integer width = null;
            Integer height = null;
            // toPixels converts the event's window geometry. With no window every value stays
            // null, and the popup fills lastX by lastY at the origin.
            if (window != null) {
                left = watcher.toPixels(window.getLeft());
                top = watcher.toPixels(window.getTop());
                right = watcher.toPixels(window.getRight());
                bottom = watcher.toPixels(window.getBottom());
                width = watcher.toPixels(window.getWidth());
                height = watcher.toPixels(window.getHeight());
            }
            watcher.container = new PopupFrameLayout(watcher, context.getApplicationContext());
            float dimAmount = watcher.event.getDimAmount();
            boolean focus = watcher.event.isFocus();
            boolean noTouch = watcher.event.isNoTouch();
            PopupFrameLayout container = watcher.container;
            // 应用悬浮窗配置
            FloatWindowState state = watcher.floatState;
            Activity activity1 = state.activityRef == null ? null : (Activity)state.activityRef.get();
            if (activity1 != null) {
                state.windowManager = (WindowManager) activity1.getSystemService(Context.WINDOW_SERVICE);
                state.layoutParams = new WindowManager.LayoutParams();
                state.layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                state.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                state.layoutParams.x = 0;
                state.layoutParams.y = 0;
                state.layoutParams.width = state.lastX;
                state.layoutParams.height = state.lastY;
                // A negative width or height means full size. Example: width -1 with lastX 1080
                // gives 1080.
                if (width != null) {
                    state.layoutParams.width = width >= 0 ? width: state.lastX;
                }
                if (height != null) {
                    state.layoutParams.height = height >= 0 ? height: state.lastY;
                }
                // left takes priority over right. With only right given, x is measured from the
                // far edge: lastX 1080, width 600 and right 40 give x = 440. top and bottom work
                // the same way against lastY.
                if (left != null) {
                    state.layoutParams.x = left;
                } else if (right != null) {
                    state.layoutParams.x = state.lastX - state.layoutParams.width - right;
                }
                if (top != null) {
                    state.layoutParams.y = top;
                } else if (bottom != null) {
                    state.layoutParams.y = state.lastY - state.layoutParams.height - bottom;
                }
                state.layoutParams.format = PixelFormat.TRANSLUCENT;
                state.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

                // Dimming is enabled only for a positive amount; zero leaves the content behind
                // undimmed.
                if (dimAmount > 0) {
                    state.layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    state.layoutParams.dimAmount = dimAmount;
                }

                // Without focus the window takes no key input, so the back-key dismissal in
                // PopupFrameLayout only works for focused popups.
                if (!focus) {
                    state.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }

                // FLAG_NOT_TOUCHABLE passes every touch through to the windows behind the popup.
                if (noTouch) {
                    state.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                }

                // Converts 5 dp to pixels for DragTouchLayout. At density 3.0, 5 dp is 15 px.
                int touchRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity1.getResources().getDisplayMetrics());
                state.dragView = new DragTouchLayout(state, activity1, touchRadius);
                // dragView is the window's root. The container sits inside it and the WebView
                // inside the container, so removing dragView from the window manager takes down
                // the whole popup.
                state.windowManager.addView(state.dragView, state.layoutParams);
                FrameLayout.LayoutParams childParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                state.dragView.addView(container, childParams2);
            }
            FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            watcher.container.addView(watcher.webView, childParams);
        }

        watcher.loaded = true;
        watcher.webView.loadUrl(watcher.event.getUrl());
        if (watcher.manager != null) {
            watcher.manager.activePopups.add(watcher);
            PopupWebViewEvent shownEvent = watcher.event;
            Dispatcher dispatcher = Dispatcher.getInstance();
            dispatcher.clearExpiredEvents();
            // Mirrors the stage bookkeeping in dispatchEvent. An event whose record is still
            // OFFLINE moves to BEGINSHOW with the current time; every other case drops the event
            // from the Dispatcher.
            if (!Dispatcher.isNewsDetailResumed(shownEvent)) {
                dispatcher.removeEvent(shownEvent.getEventId());
            } else {
                HashMap records = (HashMap) dispatcher.target;
                StageRecord record = (StageRecord) records.get(shownEvent.getEventId());
                if (record != null && AdLoadStage.OFFLINE == record.type) {
                    StageRecord beginShow = new StageRecord(AdLoadStage.BEGINSHOW, System.currentTimeMillis());
                    records.put(shownEvent.getEventId(), beginShow);
                } else {
                    dispatcher.removeEvent(shownEvent.getEventId());
                }
            }
        }

        // Duration is in seconds: 10 sets CountdownHandler's end time 10000 ms from now. Zero or a
        // negative value leaves the popup without a timer.
        if (watcher.event.getDuration() > 0) {
            watcher.timer = new CountdownHandler(watcher);
            watcher.timer.endTime = System.currentTimeMillis() + watcher.event.getDuration() * 1000;
            watcher.timer.start();
        }
        activePopups.add(watcher);
    }

    /**
     * 记录事件的拉取阶段并去重，离线事件在离线资源就绪后再显示弹窗。
     */
    public final void dispatchEvent(PopupWebViewEvent event) {
        Dispatcher dispatcher = Dispatcher.getInstance();
        dispatcher.clearExpiredEvents();
        // When isNewsDetailResumed is false, the event is cleared from the Dispatcher at once.
        // Otherwise a PULL record with the current time replaces any earlier stage for that id.
        if (!Dispatcher.isNewsDetailResumed(event)) {
            dispatcher.removeEvent(event.getEventId());
        } else {
            StageRecord pull = new StageRecord(AdLoadStage.PULL, System.currentTimeMillis());
            ((HashMap) dispatcher.target).put(event.getEventId(), pull);
        }

        // An event equal to one already on screen is dropped, so the same popup is not opened
        // twice.
        for (Object watcher : activePopups) {
            if (event.equals(((LifecycleWatcher) watcher).event)) {
                Dispatcher.getInstance().removeEvent(event.getEventId());
                return;
            }
        }

        if (event.isSticky()) {
            // Both lists are walked backwards so that removing by index does not skip the next
            // element.
            for (int i = pendingEvents.size() - 1; i >= 0; i--) {
                if (event.equals(pendingEvents.get(i))) {
                    pendingEvents.remove(i);
                }
            }
            for (int i = stickyEvents.size() - 1; i >= 0; i--) {
                if (event.equals(stickyEvents.get(i))) {
                    stickyEvents.remove(i);
                }
            }
        }

        if (event.isOffline()) {
            // Only network URLs take the offline path. An offline event with any other URL falls
            // through to showEvent.
            if (URLUtil.isNetworkUrl(event.getUrl())) {
                stickyEvents.add(event);

                OfflineManager offlineManager = OfflineManager.getInstance(application.getApplicationContext());
                OfflineConfig config = offlineManager.store.loadConfig(event.getUrl());
                if (config != null && config.isAllResourceOfflined()) {
                    OfflineConfig.AssetConfig html = config.getHtml();
                    if (html != null
                            && System.currentTimeMillis() - html.getUpdateTime() < 86400000L) {
                        showEvent(event);
                        return;
                    }
                }

                // showEvent is not called here. The event waits in stickyEvents while the preload
                // runs with flushRunnable as its callback.
                offlineManager.preload(event.getUrl(), null, flushRunnable);

                return;
            }
        }
        showEvent(event);
    }

    public final FragmentRegistrar activityListener = new FragmentRegistrar(this);

    public final ActivityTracker lifecycleCallback = new ActivityTracker(this);

    /**
     * Passed to OfflineManager.preload by dispatchEvent as the completion callback.
     */
    public final MultiCallback flushRunnable = new MultiCallback(this, 15);

    public final LifecycleForwarder checkRunnable = new LifecycleForwarder(this, 1);
}
