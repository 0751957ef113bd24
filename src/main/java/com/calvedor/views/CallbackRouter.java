/*
 * Routes callbacks from several interfaces to one of many screens, using the kind number given
 * with the target to choose which class the target is cast to. Each router holds exactly one
 * target and one kind, and switch-based methods send any kind they do not list to their default
 * branch. Page callbacks split into kind 2 (ad video landing), 5 (floating ad page), 12 (web tab)
 * and a default web page. Network results split into kind 0 (bonus popup), kind 4 (a wrapped
 * response callback) and a default follow list. Methods without a switch cast the target directly,
 * so a target whose class does not match the kind and method fails with a ClassCastException.
 */
package com.calvedor.views;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import response.NetworkCallbacks;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.CountdownHandler;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.PullNewsWrapper;
import com.xb.topnews.net.bean.ReceiveBonusBean;
import com.xb.topnews.net.bean.UnreadInfo;

import app.account.UserApi;
import app.ads.core.ChannelStorage;
import app.callback2.OfferWallCallback;
import app.common.AppLaunchManager;
import app.common.BitmapCallback;
import app.reward2.OnChannelChangeListener;
import app.webview.PageActionCallback;
import functional.ValueConsumer;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

import java.util.Arrays;

public final class CallbackRouter implements NetworkCallbacks.ResponseCallback, ValueConsumer, PageActionCallback, OnChannelChangeListener, BitmapCallback, OfferWallCallback, PlayerPosition {
    /**
     * Selects the branch each switch-based callback takes; the numbers carry meaning only through
     * the switches below, and an unlisted kind falls to the default branch.
     */
    public final int kind;
    /**
     * The screen, view or callback that events are forwarded to; its class must match what the
     * chosen kind and method cast it to.
     */
    public final Object target;

    /**
     * Argument order is target first, then kind.
     */
    public CallbackRouter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // No-op page callbacks
    private final void onLoadingShown() {}

    private final void onLoadingHidden() {}

    private final void onBackInPage() {}

    private final void onForwardInPage() {}

    private final void onShareRequested() {}

    private final void onMenuRequested() {}

    private final void onOpenLink(String str) {}

    private final void onShowMessage(String str) {}

    @Override
    public void accept(Object obj) {
        // Kind 1 receives the short-video tab's channel array; every other kind treats the value
        // as a QR-code bitmap for the recruit poster screen.
        switch (this.kind) {
            case 1:
                Channel[] channelArr = (Channel[]) obj;
                TabShortVideoFragment tabShortVideoFragment = (TabShortVideoFragment) this.target;
                // A detached fragment or an empty array leaves the current channels untouched, so
                // an empty load never blanks the tab.
                if (tabShortVideoFragment.isAdded() && channelArr.length != 0) {
                    // Select the first home channel, or the first channel if there is none
                    int i = 0;
                    // Example: for channels [A, B(home), C], B is renamed to the home label and
                    // index 1 is selected; with no home channel the index stays 0. Only the first
                    // home channel is renamed.
                    for (int i2 = 0; i2 < channelArr.length; i2++) {
                        if (channelArr[i2].isHome()) {
                            channelArr[i2].setName(tabShortVideoFragment.getString(R.string.channel_home));
                            i = i2;
                            break;
                        }
                    }
                    // The list is refilled in place and the adapter refreshed before the selection
                    // moves, so setCurrentItem targets a page the adapter already knows.
                    tabShortVideoFragment.mChannels.clear();
                    tabShortVideoFragment.mChannels.addAll(Arrays.asList(channelArr));
                    tabShortVideoFragment.mChannelAdapter.refresh();
                    if (tabShortVideoFragment.mChannels.size() > 0) {
                        tabShortVideoFragment.setCurrentItem(i, false);
                        return;
                    }
                    return;
                }
                return;
            default:
                // A null bitmap, a detached fragment or a missing QR image view are all ignored.
                Bitmap bitmap = (Bitmap) obj;
                if (bitmap != null) {
                    RecruitPosterFragment fragment = (RecruitPosterFragment) this.target;
                    if (fragment.isAdded() && fragment.ivQRCode != null) {
                        fragment.ivQRCode.setImageBitmap(bitmap);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Target is a DeferredTask2 whose own target must be a SplashAdvertisingIdTask. A destroyed
     * activity aborts, and an unfinished registration shows the retry dialog and goes no further.
     */
    public void initAfterRegister() {
        SplashAdvertisingIdTask splashAdvertisingIdTask = (SplashAdvertisingIdTask) ((DeferredTask2) this.target).target;
        if (splashAdvertisingIdTask.activity.mDestroyed) {
            return;
        }
        if (!AppLaunchManager.getInstance().isRegistrationComplete()) {
            splashAdvertisingIdTask.activity.showRetryRegisterDialog();
            return;
        }
        // Deep-link reporting, the attribution UID and SDK ads are set up first; only then does
        // the activity start its requests and registered tasks, and it moves to the main screen
        // last.
        NewsApplication.getInstance().reportDeepLink();
        UserApi.getInstance().setAppsFlyerUid(AppsFlyerLib.getInstance().getAppsFlyerUID(NewsApplication.getInstance()));
        NewsApplication.getInstance().initSdkAd();
        splashAdvertisingIdTask.activity.initRequest();
        splashAdvertisingIdTask.activity.startRegistedTasks();
        splashAdvertisingIdTask.activity.tryToMainActivity();
    }

    /**
     * Hides the image view (View.GONE) when its bitmap could not be loaded; the target must be an
     * ImageView whatever the kind.
     */
    public void onBitmapFailed() {
        ((ImageView) this.target).setVisibility(8);
    }

    @Override
    public void onFailure(int i, String str) {
        // Kind 0 reports a failed bonus claim on the guide popup, kind 4 forwards the failure
        // unchanged to the wrapped callback, and every other kind clears the follow-user list by
        // passing null.
        switch (this.kind) {
            case 0:
                NativePopupGuideActivity2 nativePopupGuideActivity = (NativePopupGuideActivity2) this.target;
                // A destroyed activity gets no dialog or toast calls.
                if (nativePopupGuideActivity.mDestoryed) {
                    return;
                }
                nativePopupGuideActivity.dismissProgressDialog();
                // The server's message is preferred; a null or empty one falls back to the generic
                // network-error string.
                if (!TextUtils.isEmpty(str)) {
                    nativePopupGuideActivity.showToast(str, 0);
                    return;
                } else {
                    nativePopupGuideActivity.showToast(R.string.str_net_error_text, 0);
                    return;
                }
            case 4:
                ((NetworkCallbacks.ResponseCallback) this.target).onFailure(i, str);
                return;
            default:
                ((FollowNewsFragment) this.target).showFollowUsers(null);
                return;
        }
    }

    /**
     * Ready and dismissed rebuild the offer wall view the same way.
     */
    public void onOfferwallReady() {
        ((TabOffwallFragment) this.target).addOfferwallView();
    }

    public void onOfferwallUpdated() {
        ((TabOffwallFragment) this.target).addOfferwallView();
    }

    @Override
    public void onPageLoadStarted() {
        // The close button is shown only while the web view has history to go back through, unless
        // pinClose holds it; kinds 5 and 12 ignore the event.
        switch (this.kind) {
            case 2: //ad video
                AdVideoLandingActivity adVideoLandingActivity = (AdVideoLandingActivity) this.target;
                if (!adVideoLandingActivity.pinClose) {
                    boolean canGoBack = adVideoLandingActivity.webView.canGoBack();
                    adVideoLandingActivity.btnClose.setVisibility(canGoBack ? 0 : 8);
                    return;
                }
                return;
            case 5:
            case 12:
                return;
            default:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                if (!webViewActivity.pinClose) {
                    boolean canGoBack2 = webViewActivity.webView.canGoBack();
                    webViewActivity.btnClose.setVisibility(canGoBack2 ? 0 : 8);
                    return;
                }
                return;
        }
    }

    @Override
    public boolean handleUrl(String str) {
        // Every kind returns false; none of the targets handles a URL itself.
        switch (this.kind) {
            case 2:
                return false;
            case 5:
                return false;
            case 12:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void closePage() {
        // Kind 12, the web tab, has no activity to close and ignores the request.
        switch (this.kind) {
            case 2:
                ((AdVideoLandingActivity) this.target).tryCloseActivity();
                return;
            case 5:
                FloatAdWebViewActivity floatAdWebViewActivity = (FloatAdWebViewActivity) this.target;
                floatAdWebViewActivity.tryCloseActivity();
                return;
            case 12:
                return;
            default:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                webViewActivity.tryCloseActivity();
                return;
        }
    }

    /**
     * The flag arrives from onVisibilityChanged as the start-page flag; only kind 2 checks it
     * before reporting, the others report whenever a helper exists.
     */
    public void onPageVisible(boolean z) {
        switch (this.kind) {
            case 2: //ad video
                AdVideoLandingActivity adVideoLandingActivity = (AdVideoLandingActivity) this.target;
                if (z && adVideoLandingActivity.mAnalyticsLandingPageHelper != null) {
                    adVideoLandingActivity.mAnalyticsLandingPageHelper.reportPageVisible();
                }
                adVideoLandingActivity.mLoadingProgressView.setVisibility(8);
                return;
            case 5: //float ad
                FloatAdWebViewActivity floatAdWebViewActivity = (FloatAdWebViewActivity) this.target;
                if (floatAdWebViewActivity.mAnalyticsLandingPageHelper != null) {
                    floatAdWebViewActivity.mAnalyticsLandingPageHelper.reportPageVisible();
                }
                floatAdWebViewActivity.mLoadingProgressView.setVisibility(8);
                // The countdown timer view appears only once the page is visible.
                floatAdWebViewActivity.vTimer.setVisibility(0);
                // Any earlier countdown is stopped before it is replaced, so a page that becomes
                // visible twice never runs two handlers.
                if (floatAdWebViewActivity.mRemainingTimeHandler != null) {
                    floatAdWebViewActivity.mRemainingTimeHandler.stop();
                }
                floatAdWebViewActivity.mRemainingTimeHandler = new CountdownHandler(floatAdWebViewActivity);
                // Count down 40 seconds from now
                floatAdWebViewActivity.mRemainingTimeHandler.endTime = System.currentTimeMillis() + 40000L;
                floatAdWebViewActivity.mRemainingTimeHandler.start();
                return;
            case 12:
                // The web tab only reports; it has no loading view or timer to update.
                TabWebFragment tabWebFragment = (TabWebFragment) this.target;
                if (tabWebFragment.mAnalyticsLandingPageHelper != null) {
                    tabWebFragment.mAnalyticsLandingPageHelper.reportPageVisible();
                    return;
                }
                return;
            default:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                if (webViewActivity.mAnalyticsLandingPageHelper != null) {
                    webViewActivity.mAnalyticsLandingPageHelper.reportPageVisible();
                }
                webViewActivity.mLoadingProgressView.setVisibility(8);
                return;
        }
    }

    public void onReceivedTitle(String str) {
        // Kind 2 always takes the page title, using an empty string for null; the default web page
        // keeps a title it already has in mTitle and fills only an empty one.
        switch (this.kind) {
            case 2:
                String title = TextUtils.isEmpty(str) ? "" : str;
                ((AdVideoLandingActivity) this.target).setTitle(title);
                return;
            case 5:
            case 12:
                return;
            default:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                if (TextUtils.isEmpty(webViewActivity.mTitle)) {
                    webViewActivity.setTitle(TextUtils.isEmpty(str) ? "" : str);
                }
                return;
        }
    }

    @Override
    public void onPageRedirectedBeforeStart() {
        // Only the ad video landing closes on a redirect that arrives before loading starts, with
        // overridePendingTransition(0, 0) suppressing the close animation; every other kind
        // ignores it.
        switch (this.kind) {
            case 2:
                AdVideoLandingActivity adVideoLandingActivity = (AdVideoLandingActivity) this.target;
                adVideoLandingActivity.finish();
                adVideoLandingActivity.overridePendingTransition(0, 0);
                return;
            default:
                return;
        }
    }

    public void onReceivedError(int i, String str, String str2) {
        // Each branch reports the error to its analytics helper when one exists; the activities
        // also hide their loading view.
        switch (this.kind) {
            case 2: //ad video
                AdVideoLandingActivity adVideoLandingActivity = (AdVideoLandingActivity) this.target;
                if (adVideoLandingActivity.mAnalyticsLandingPageHelper != null) {
                    adVideoLandingActivity.mAnalyticsLandingPageHelper.reportPageError(i, str, str2);
                }
                adVideoLandingActivity.mLoadingProgressView.setVisibility(8);
                return;
            case 5:  //float ad
                FloatAdWebViewActivity floatAdWebViewActivity = ((FloatAdWebViewActivity) this.target);
                if (floatAdWebViewActivity.mAnalyticsLandingPageHelper != null) {
                    floatAdWebViewActivity.mAnalyticsLandingPageHelper.reportPageError(i, str, str2);
                }
                floatAdWebViewActivity.mLoadingProgressView.setVisibility(8);
                // The floating ad page also shows its close button, so the user can leave a page
                // that failed.
                floatAdWebViewActivity.btnClose.setVisibility(0);
                return;
            case 12:
                TabWebFragment tabWebFragment = (TabWebFragment) this.target;
                if (tabWebFragment.mAnalyticsLandingPageHelper != null) {
                    tabWebFragment.mAnalyticsLandingPageHelper.reportPageError(i, str, str2);
                    return;
                }
                return;
            default:
                WebViewActivity webViewActivity = ((WebViewActivity) this.target);
                if (webViewActivity.mAnalyticsLandingPageHelper != null) {
                    webViewActivity.mAnalyticsLandingPageHelper.reportPageError(i, str, str2);
                }
                webViewActivity.mLoadingProgressView.setVisibility(8);
                return;
        }
    }

    @Override
    public void onResult(Object obj) {
        // Kind 0 receives a bonus claim, kind 4 a news pull, and any other kind unread info for
        // the follow list.
        switch (this.kind) {
            case 0:
                ReceiveBonusBean receiveBonusBean = (ReceiveBonusBean) obj;
                NativePopupGuideActivity2 nativePopupGuideActivity = (NativePopupGuideActivity2) this.target;
                if (nativePopupGuideActivity.mDestoryed) {
                    return;
                }
                nativePopupGuideActivity.dismissProgressDialog();
                // A null bean leaves the popup open with only the progress dialog dismissed; a
                // non-null one shows the tip and opens the redirect, each only if non-empty, then
                // finishes.
                if (receiveBonusBean != null) {
                    if (!TextUtils.isEmpty(receiveBonusBean.getBonusTip())) {
                        NativePopupGuideActivity2.showSucText(nativePopupGuideActivity, receiveBonusBean.getBonusTip(), 0);
                    }
                    if (!TextUtils.isEmpty(receiveBonusBean.getRedirectTo())) {
                        AdEventHelper.openUrl(nativePopupGuideActivity, null, receiveBonusBean.getRedirectTo(), false);
                    }
                    nativePopupGuideActivity.finish();
                    return;
                }
                return;
            case 4:
                PullNewsWrapper pullNewsWrapper = (PullNewsWrapper) obj;
                // Unwraps the news list for the wrapped callback; a null wrapper or null list
                // becomes onFailure(-1006, "data is null"), so the caller always gets exactly one
                // of the two calls.
                NetworkCallbacks.ResponseCallback responseCallback = (NetworkCallbacks.ResponseCallback) this.target;
                if (pullNewsWrapper != null && pullNewsWrapper.getNewses() != null) {
                    responseCallback.onResult(pullNewsWrapper.getNewses());
                    return;
                } else {
                    responseCallback.onFailure(-1006, "data is null");
                    return;
                }
            default:
                UnreadInfo unreadInfo = (UnreadInfo) obj;
                FollowNewsFragment followNewsFragment = (FollowNewsFragment) this.target;
                // Detached fragments ignore the result.
                if (followNewsFragment.isAdded()) {
                    // The toString result is discarded; a null UnreadInfo is passed on as it is.
                    if (unreadInfo != null) {
                        unreadInfo.toString();
                    }
                    followNewsFragment.showFollowUsers(unreadInfo);
                    return;
                }
                return;
        }
    }

    @Override
    public void onSuccess2(Bitmap bitmap) {
        // Makes the image view visible again before setting the bitmap, undoing a hide from
        // onBitmapFailed.
        ImageView imageView = (ImageView) this.target;
        imageView.setVisibility(0);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onPageContentVisible(boolean z) {
        // Kind 2 reports finished only when the flag is true; the floating ad page, the web tab
        // and the default page report whenever a helper exists.
        switch (this.kind) {
            case 2:
                AdVideoLandingActivity adVideoLandingActivity = (AdVideoLandingActivity) this.target;
                boolean canGoBack = adVideoLandingActivity.webView.canGoBack();
                adVideoLandingActivity.btnClose.setVisibility(canGoBack ? 0 : 8);
                if (z && adVideoLandingActivity.mAnalyticsLandingPageHelper != null) {
                    adVideoLandingActivity.mAnalyticsLandingPageHelper.reportPageFinished();
                }
                adVideoLandingActivity.mLoadingProgressView.setVisibility(8);
                return;
            case 5:     //float ad
                FloatAdWebViewActivity floatAdWebViewActivity = (FloatAdWebViewActivity) this.target;
                if (floatAdWebViewActivity.mAnalyticsLandingPageHelper != null) {
                    floatAdWebViewActivity.mAnalyticsLandingPageHelper.reportPageFinished();
                }
                floatAdWebViewActivity.mLoadingProgressView.setVisibility(8);
                return;
            case 12:
                TabWebFragment tabWebFragment = (TabWebFragment) this.target;
                // For the web tab, the flag gates the web view's foreground and appear notices,
                // sent only while the app is in the foreground or the tab is visible to the user,
                // respectively.
                if (z) {
                    if (NewsApplication.getInstance().isAppInForground()) {
                        tabWebFragment.webView.onForeground();
                    }
                    if (tabWebFragment.mIsVisibleToUser) {
                        tabWebFragment.webView.onAppear();
                    }
                }
                if (tabWebFragment.mAnalyticsLandingPageHelper != null) {
                    tabWebFragment.mAnalyticsLandingPageHelper.reportPageFinished();
                    return;
                }
                return;
            default:
                WebViewActivity webViewActivity = (WebViewActivity) this.target;
                boolean canGoBack2 = webViewActivity.webView.canGoBack();
                webViewActivity.btnClose.setVisibility(canGoBack2 ? 0 : 8);
                if (webViewActivity.mAnalyticsLandingPageHelper != null) {
                    webViewActivity.mAnalyticsLandingPageHelper.reportPageFinished();
                }
                webViewActivity.mLoadingProgressView.setVisibility(8);
                return;
        }
    }


    @Override
    public void subscribe(final ResolveCallback callback) {
        // Stores the fragment's current interface config through ChannelStorage under the key
        // "object.interface_config", using the fragment's context; the target must be an
        // InterfaceConfigManager.
        InterfaceConfigManager interfaceConfigManager = (InterfaceConfigManager) this.target;
        ChannelStorage.saveObject(interfaceConfigManager.fragment.getContext(), "object.interface_config", interfaceConfigManager.fragment.mInterfaceConfig);
    }


    // The interfaces' names for the events above.

    /** BitmapCallback: the bitmap could not be had (see onBitmapFailed). */
    @Override
    public void onFailure() {
        onBitmapFailed();
    }

    /** OfferWallCallback: the offer wall is ready (see onOfferwallReady). */
    @Override
    public void onReady() {
        onOfferwallReady();
    }

    /** OfferWallCallback: the offer wall closed and is shown anew (see onOfferwallUpdated). */
    @Override
    public void onDismissed() {
        onOfferwallUpdated();
    }

    /** PageActionCallback: the page's title arrived (see onReceivedTitle). */
    @Override
    public void onPageTitle(String title) {
        onReceivedTitle(title);
    }

    /** PageActionCallback: the page failed to load (see onReceivedError). */
    @Override
    public void onPageLoadError(int errorCode, String description, String failingUrl) {
        onReceivedError(errorCode, description, failingUrl);
    }

    /** PageActionCallback: a page finished loading; the flag says whether it is the start page. */
    @Override
    public void onVisibilityChanged(boolean isStartPage) {
        onPageVisible(isStartPage);
    }
}
