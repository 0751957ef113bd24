/*
 * Hosts a TopNewsWebView in a swipe-back screen that loads one link taken from the launching
 * intent. onCreate reads the intent extras, may prefetch the page, and sets up landing-page
 * analytics for analytic SSP sources. It then applies the fullscreen, status-bar and title
 * options, builds the web view with its error and progress views, and starts the load last. Back
 * navigation walks the web history first, then either opens a configured back page or closes
 * normally. onDestroy detaches and destroys the web view, and pause and resume are forwarded to
 * the analytics helper when one exists.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.LandingPageAnalytics;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.ad.vast.VastLinkSources;
import com.xb.topnews.net.bean.BusinessPageInfo;
import com.xb.topnews.net.bean.ILinkSources;
import com.xb.topnews.net.bean.SspLinkSources;
import com.xb.topnews.webview.BusinessPageLinkSources;

import app.ads.AdHelper;
import app.webview.offline.PendingResourceCache;
import controller.ControllerBuilder;
import draft.CommentDraftStore;
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice;
import imagerequest.ImageRequest;
import imagerequest.ImageRequestBuilder;
import app.image.CommonUtils;
import app.reward.ReadRewardPresenter;
import app.util2.ScreenUtils;
import app.http.StatusBarUtils;
import imageloader.PhoneValidator;
import app.webview.TopNewsWebView;


public class WebViewActivity extends BaseSwipBackActivity {

    private static final String TAG = "WebViewActivity";
    public static final String EXTRA_LINK = "extra.link";
    public static final String EXTRA_TITLE = "extra.title";
    public static final String EXTRA_SOURCES = "extra.sources";
    public static final String EXTRA_TRUSTED = "extra.trusted";
    public static final String EXTRA_FULLSCREEN = "extra.fullscreen";
    public static final String EXTRA_FROM_SOURCE = "extra.from_source";
    public static final String EXTRA_FROM_URL = "extra.from_url";
    public static final String EXTRA_CACHE = "extra.cache";

    public static final String EXTRA_SHOW_TITLEBAR = "extra.show_titlebar";
    public static final String EXTRA_SHOW_PROGRESSBAR = "extra.show_progressbar";
    public static final String EXTRA_STATUSBAR_LIGHT = "extra.statusbar_light";

    public static final String EXTRA_PIN_CLOSE = "extra.pin_close";

    TopNewsWebView webView;
    ImageButton btnClose;

    private View mErrorView;
    SimpleDraweeView mLoadingProgressView;
    String mTitle;
    /**
     * Set from EXTRA_PIN_CLOSE in onCreate; when true, the close button is visible from the start.
     */
    boolean pinClose = false;
    /**
     * Set only when the EXTRA_SOURCES parcelable implements ILinkSources; otherwise it stays null
     * and tryCloseActivity takes the default back path.
     */
    private ILinkSources mLinkSources;

    private String mFromUrl;
    private String mFromSource;

    /**
     * Created only for analytic SspLinkSources and null otherwise, which is why onPause and
     * onResume check it.
     */
    LandingPageAnalytics mAnalyticsLandingPageHelper;

    /**
     * The helper is given the link under EXTRA_LINK, and the title and EXTRA_TRUSTED flag are
     * added to the intent it returns.
     */
    public static Intent createIntent(Context context, String link, String title, boolean trusted) {
        Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, WebViewActivity.class, EXTRA_LINK, link);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        return intent;
    }

    /**
     * Same as above but without a title, so onCreate shows an empty title.
     */
    public static Intent createIntent(Context context, String link, boolean trusted) {
        Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, WebViewActivity.class, EXTRA_LINK, link);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        return intent;
    }

    /**
     * Also attaches a sources parcelable; onCreate keeps it only when it implements ILinkSources,
     * but passes it to the web view either way.
     */
    public static Intent createIntent(Context context, Parcelable sources, String link, String title, boolean trusted) {
        Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, WebViewActivity.class, EXTRA_LINK, link);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        intent.putExtra(EXTRA_SOURCES, sources);
        return intent;
    }

    /**
     * Must run after onCreate has created webView and found btnClose and mErrorView, because all
     * four listeners are set on them. Listener kinds 0, 1 and 2 serve the close button, the error
     * view and its network-settings button.
     */
    private void setListener() {
        btnClose.setOnClickListener(new WebViewClickListener(this, 0));
        mErrorView.setOnClickListener(new WebViewClickListener(this, 1));
        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new WebViewClickListener(this, 2));
        webView.setOnActionListener(new CallbackRouter(this, 13));
    }

    @Override
    public String getScreenName() {
        return "webview";
    }

    /**
     * Used once the web history is exhausted. With business-page sources that carry a backpage, it
     * opens that back page's URL with new sources holding the back page's own backpage, then
     * finishes with no transition animation. Otherwise it takes the default back behaviour.
     */
    final void tryCloseActivity() {
        if (mLinkSources instanceof BusinessPageLinkSources
                && ((BusinessPageLinkSources) mLinkSources).backpage != null) {
            final BusinessPageLinkSources sources = (BusinessPageLinkSources) mLinkSources;
            BusinessPageInfo.Backpage back = sources.backpage;
            BusinessPageLinkSources linkSources = new BusinessPageLinkSources();
            linkSources.backpage = back.getBackpage();
            AdEventHelper.openLink(this, linkSources, null, back.getUrl(), false);
            finish();
            overridePendingTransition(0, 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Pages in the web view's history are walked first, and the activity closes only once none
        // remain.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            tryCloseActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_SwipBack);
        setContentView(R.layout.activity_webview);
        swipeBackLayout.setDragOnlyEdge(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        final String link = intent.getStringExtra(EXTRA_LINK);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        // Defaults when extras are absent: not trusted, not fullscreen, title bar and progress bar
        // shown, and a dark status bar.
        boolean trusted = intent.getBooleanExtra(EXTRA_TRUSTED, false);
        boolean fullscreen = intent.getBooleanExtra(EXTRA_FULLSCREEN, false);

        boolean showTitlebar = intent.getBooleanExtra(EXTRA_SHOW_TITLEBAR, true);
        boolean showProgressbar = intent.getBooleanExtra(EXTRA_SHOW_PROGRESSBAR, true);
        boolean statusBarLight = intent.getBooleanExtra(EXTRA_STATUSBAR_LIGHT, false);

        pinClose = intent.getBooleanExtra(EXTRA_PIN_CLOSE, false);

        mFromUrl = intent.getStringExtra(EXTRA_FROM_URL);
        mFromSource = intent.getStringExtra(EXTRA_FROM_SOURCE);

        final AppConfigManager remoteConfig = AppConfigManager.getInstance(getApplicationContext());
        // Prefetch happens only when the remote web view config enables fast prepare and the
        // keyword-stats flags for this link pass shouldPrefetch; onDestroy removes the entry for
        // the start URL.
        if (remoteConfig.getWebViewConfig().isFastPrepare()) {
            if (CommentDraftStore.shouldPrefetch(AdHelper.getKeywordStatsInstance().getUrlFlags(link))) {
                PendingResourceCache.getInstance().prefetch(getApplicationContext(), link, true);
            }
        }

        Parcelable sources = intent.getParcelableExtra(EXTRA_SOURCES);
        if (sources instanceof ILinkSources) {
            mLinkSources = (ILinkSources) sources;

            // SSP and VAST sources both limit the title to one line.
            if (mLinkSources instanceof SspLinkSources) {
                setTitleMaxLines(1);

                final SspLinkSources linkSources = (SspLinkSources) mLinkSources;
                // Analytics start only for analytic SSP sources, which track the from URL and the
                // link, with the creative id under crid.
                if (linkSources.isAnalytic()) {
                    JsonObject extra = new JsonObject();
                    extra.addProperty("crid", linkSources.getCrid());
                    this.mAnalyticsLandingPageHelper = new LandingPageAnalytics(getApplicationContext());
                    this.mAnalyticsLandingPageHelper.track(mFromUrl, link, extra);
                }
            }
            if (mLinkSources instanceof VastLinkSources) {
                setTitleMaxLines(1);
            }
        }

        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The cutout adjustment is applied only on API 28 and later, where the display cutout
            // window attributes exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                com.google.android.gms.internal.firebase_auth_api.DisplayCutoutHelper.ԫ(lp);
            }
        }

        // Dark status-bar mode is the inverse of EXTRA_STATUSBAR_LIGHT, so it is dark by default.
        StatusBarUtils.setStatusBarDarkMode(this, !statusBarLight);

        // A missing or empty title extra is shown as an empty title.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle("");
        }
        btnClose = (ImageButton) findViewById(R.id.btn_close);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progress);
        FrameLayout stub = (FrameLayout) findViewById(R.id.framelayout);

        webView = new TopNewsWebView(this);
        // Index 0 places the web view beneath the stub's other children, and -1 (MATCH_PARENT) in
        // both directions makes it fill the stub.
        stub.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
        mErrorView = findViewById(R.id.webview_error);
        // Starts hidden; it is handed to the web view in attach below.
        mErrorView.setVisibility(View.GONE);
        mLoadingProgressView = (SimpleDraweeView) findViewById(R.id.loading_progress);
        // Animated loading image bundled as an app resource
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.fromUri(Uri.parse("res://" + getPackageName() + "/2131886081"));
        // The animated loading image uses the small-image cache, and its animation plays
        // automatically once the controller is set.
        requestBuilder.cacheChoice = CacheChoice.SMALL;
        requestBuilder.normalize();
        final ImageRequest image = requestBuilder.build();
        ControllerBuilder controllerBuilder = PhoneValidator.INSTANCE.newBuilder();
        controllerBuilder.autoPlayAnimations = true;
        controllerBuilder.imageRequest = image;
        mLoadingProgressView.setController(controllerBuilder.build());


        if (pinClose) {
            btnClose.setVisibility(View.VISIBLE);
        }

        // When the progress bar is hidden, null is passed to attach, so the web view gets no
        // progress bar.
        if (!showProgressbar) {
            mProgressBar.setVisibility(View.GONE);
            mProgressBar = null;
        }

        webView.attach(this, mErrorView, mProgressBar);
        webView.setWebViewLinkSources(getIntent().getParcelableExtra(EXTRA_SOURCES));

        // Cache mode changes only when EXTRA_CACHE is present: a positive value uses the default
        // mode, 0 disables caching, and a negative value leaves the current mode.
        if (getIntent().hasExtra(EXTRA_CACHE)) {
            int cache = getIntent().getIntExtra(EXTRA_CACHE, 0);
            if (cache > 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if (cache == 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }

        // Colour 0 is fully transparent, so the layout behind the web view shows until the page
        // draws.
        webView.setBackgroundColor(0);

        setListener();

        // Without a title bar, the stub gets an explicit height. It is the screen height, minus
        // the navigation bar height when there is one, plus the status bar height on fullscreen
        // tablets. For example, a 2000 px screen with a 120 px navigation bar gives 1880.
        if (!showTitlebar) {
            AppBarLayout appbarLayout = (AppBarLayout) findViewById(R.id.appbar);
            appbarLayout.setVisibility(View.GONE);

            int full[] = ScreenUtils.getScreenSize(this);
            int height = full[1];
            if (ReadRewardPresenter.hasNavigationBar(this)) {
                // The navigation bar height is read from the platform's own dimension resource.
                int nav_id = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                height = height - this.getResources().getDimensionPixelSize(nav_id);
            }
            if (ScreenUtils.isTablet(this)) {
                if (fullscreen) {
                    height += StatusBarUtils.getStatusBarHeight(this);
                }
            }
            stub.getLayoutParams().height = height;
        }

        // When EXTRA_TRUSTED is set, the link is recorded with the keyword-stats instance before
        // loading.
        if (trusted) {
            AdHelper.getKeywordStatsInstance().recordUrlHash(1L, link);
        }
        // Loading starts last, after the listeners, cache mode and layout are in place.
        webView.startLoad(link);
    }

    @Override
    public void onDestroy() {
        // Drops any prefetched entry for the start URL while webView is still non-null.
        PendingResourceCache.getInstance().remove(webView.getStartOriginUrl());

        // The web view is detached from its parent and JavaScript is disabled before destroy.
        // webView is then set to null, which onToolbarClicked checks.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(this.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mAnalyticsLandingPageHelper != null)
            this.mAnalyticsLandingPageHelper.pause();
        // Cookies are flushed on each pause, whether or not analytics are active.
        CommonUtils.flushCookies();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mAnalyticsLandingPageHelper != null)
            this.mAnalyticsLandingPageHelper.resume();
    }

    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();
        // Tapping the toolbar scrolls the page back to the top, unless the web view has already
        // been destroyed.
        if (webView != null)
            webView.scrollTo(0, 0);
    }
}
