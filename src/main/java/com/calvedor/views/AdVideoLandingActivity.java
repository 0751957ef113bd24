/*
 * Shows an ad landing screen with a video player fragment on top and a web page below, both held
 * in an AdVideoMoveLinearLayout that scrolls between them. Callers build the launch Intent with
 * createIntent. onCreate reads its extras, sizes the video box from the screen width and the web
 * frame from the screen height, and wires the web view and video box into the container. It then
 * starts the page load and adds the video fragment last. Back and close both end in
 * tryCloseActivity, and landing-page analytics, when started, are paused and resumed with the
 * activity.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.LandingPageAnalytics;
import com.xb.topnews.net.bean.BusinessPageInfo;
import com.xb.topnews.net.bean.ILinkSources;
import com.xb.topnews.net.bean.SspLinkSources;
import com.xb.topnews.views.article.AdVideoMoveLinearLayout;
import com.xb.topnews.views.article.AdVideoPlayerFragment;
import com.xb.topnews.views.article.FullscreenCallback;
import com.xb.topnews.webview.BusinessPageLinkSources;

import app.ads.AdHelper;
import app.webview.TopNewsWebView;
import response.NetworkCallbacks;
import vastmodel.VastModel;

import java.io.Serializable;

public class AdVideoLandingActivity extends BaseSwipBackActivity implements FullscreenCallback {

  public static final String EXTRA_SHOW_TITLEBAR = "extra.show_titlebar";
  public static final String EXTRA_SHOW_PROGRESSBAR = "extra.show_progressbar";
  public static final String EXTRA_LINK = "extra.link";
  public static final String EXTRA_TITLE = "extra.title";
  public static final String EXTRA_TRUSTED = "extra.trusted";
  public static final String EXTRA_FULLSCREEN = "extra.fullscreen";
  public static final String EXTRA_PIN_CLOSE = "extra.pin_close";
  public static final String EXTRA_FROM_URL = "extra.from_url";
  public static final String EXTRA_SOURCES = "extra.sources";
  public static final String EXTRA_CACHE = "extra.cache";

  /**
   * Set only by the seven-argument createIntent; onCreate reads it back with getSerializableExtra
   * and hands it to the video fragment, so it is null when the other overload was used.
   */
  public static final String EXTRA_VAST_MODEL = "extra.vast_model";
  public static final String EXTRA_PLAY_DATA_KEY = "extra.play_data_key";

  ImageButton btnClose;
  TopNewsWebView webView;

  private View mErrorView;
  SimpleDraweeView mLoadingProgressView;
  private ILinkSources mLinkSources;
  private AdVideoPlayerFragment mVideoFragment;
  private AdVideoMoveLinearLayout mAllContainer;
  private String mFromUrl;
  LandingPageAnalytics mAnalyticsLandingPageHelper;
  /**
   * Stays false unless the Intent carries EXTRA_PIN_CLOSE as true, in which case onCreate makes
   * the close button visible.
   */
  boolean pinClose = false;

  private static final String TAG = "AdVideoLandingActivity";

  /**
   * Adds the VAST model on top of everything the six-argument overload puts into the Intent.
   */
  public static Intent createIntent(Context context, Parcelable parcelable,
      String adPlayData, String link, String title, boolean trusted, VastModel vastModel) {
    Intent intent = createIntent(context, parcelable, adPlayData, link, title, trusted);
    intent.putExtra(EXTRA_VAST_MODEL, vastModel);
    return intent;
  }

  /**
   * EXTRA_SHOW_TITLEBAR, EXTRA_SHOW_PROGRESSBAR, EXTRA_FULLSCREEN, EXTRA_PIN_CLOSE, EXTRA_FROM_URL
   * and EXTRA_CACHE are not set here, so onCreate uses its defaults for them unless the caller
   * adds them to the returned Intent.
   */
  public static Intent createIntent(Context context, Parcelable parcelable,
      String adPlayData, String link,
      String title, boolean trusted) {
    Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, AdVideoLandingActivity.class,
        EXTRA_PLAY_DATA_KEY, adPlayData);
    intent.putExtra(EXTRA_LINK, link);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_TRUSTED, trusted);
    intent.putExtra(EXTRA_SOURCES, parcelable);
    return intent;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is applied before setContentView so the inflated layout is built with it.
    setTheme(R.style.AppTheme_SwipBack);
    setContentView(R.layout.activity_ad_video_landing);

    mAllContainer = findViewById(R.id.all_container);

    swipeBackLayout.setDragOnlyEdge(true);
    setTitleMaxLines(1);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    String adPlayData = intent.getStringExtra(EXTRA_PLAY_DATA_KEY);

    String link = intent.getStringExtra(EXTRA_LINK);
    String title = intent.getStringExtra(EXTRA_TITLE);
    // The default is true, so the title bar is hidden only when a caller explicitly passes false.
    boolean hideTitleBar = !intent.getBooleanExtra(EXTRA_SHOW_TITLEBAR, true);
    boolean showProgressbar = intent.getBooleanExtra(EXTRA_SHOW_PROGRESSBAR, true);
    boolean fullscreen = intent.getBooleanExtra(EXTRA_FULLSCREEN, false);

    pinClose = intent.getBooleanExtra(EXTRA_PIN_CLOSE, false);

    boolean trusted = intent.getBooleanExtra(EXTRA_TRUSTED, false);

    mFromUrl = intent.getStringExtra(EXTRA_FROM_URL);

    Parcelable parcelable = intent.getParcelableExtra(EXTRA_SOURCES);
    // Analytics start only for SspLinkSources whose isAnalytic() is true; in every other case
    // mAnalyticsLandingPageHelper stays null, and onPause and onResume skip it.
    if (parcelable instanceof ILinkSources) {
      mLinkSources = (ILinkSources) parcelable;
      if (mLinkSources instanceof SspLinkSources) {
        SspLinkSources sspLinkSource = (SspLinkSources) mLinkSources;
        if (sspLinkSource.isAnalytic()) {
          String crid = sspLinkSource.getCrid();
          JsonObject tags = new JsonObject();
          tags.addProperty("crid", crid);
          mAnalyticsLandingPageHelper = new LandingPageAnalytics(getApplicationContext());
          mAnalyticsLandingPageHelper.start(mFromUrl, link, tags);
        }
      }
    }

    if (fullscreen) {
      getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN
      );
    }

    // A null or empty title becomes an empty string, so the toolbar shows no text rather than a
    // default label.
    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    } else {
      setTitle("");
    }

    btnClose = findViewById(R.id.btn_close);
    ProgressBar progressBar = findViewById(R.id.progress);

    DisplayMetrics dm = getResources().getDisplayMetrics();
    float density = dm.density;
    // The video box height is the screen width divided by 1.778, truncated; for example a width of
    // 1080 pixels gives 1080 / 1.778 ≈ 607.4, so 607 pixels.
    double rate = 1.778;
    double height = dm.widthPixels / rate;
    int videoHeight = (int) height;
    FrameLayout videoContainer = findViewById(R.id.video_container);
    ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
    // Fresh params are created when the view has none, so that a height can still be assigned.
    if (layoutParams == null) {
      layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    layoutParams.height = videoHeight;
    videoContainer.setLayoutParams(layoutParams);

    // The web frame gets the screen height minus 66 dp in pixels; at density 3.0 and 2340 pixels
    // high that is 2340 - 3.0 * 66 = 2142 pixels.
    float Height = dm.heightPixels;
    float top = 6 + 60;
    int webHeight = (int) (Height - density * top);
    FrameLayout frameLayout = findViewById(R.id.framelayout);
    ViewGroup.LayoutParams frameParam = frameLayout.getLayoutParams();
    if (frameParam == null) {
      frameParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
    }
    frameParam.height = webHeight;
    frameLayout.setLayoutParams(frameParam);

    webView = new TopNewsWebView(this);
    webView.setHorizontalScrollBarEnabled(false);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // Inserting at index 0 puts the web view beneath any other children of the frame, so those
    // draw on top of it.
    frameLayout.addView(webView, 0, params);

    // The container needs both views to scroll between them; onLinkClicked later reads videoView's
    // height from it.
    mAllContainer.setWebView(webView);
    mAllContainer.setVideoView(videoContainer);

    mErrorView = findViewById(R.id.webview_error);
    mErrorView.setVisibility(View.GONE);

    mLoadingProgressView = findViewById(R.id.loading_progress);
    // animated loading indicator from a bundled resource
    frescorequest.AppImageRequestBuilder requestBuilder = frescorequest.AppImageRequestBuilder.ԫ(Uri.parse("res://" + getPackageName() + "/2131886081"));
    requestBuilder.ԭ = frescorequest.ImageCacheChoice.SMALL;
    requestBuilder.Ԩ();
    frescorequest.AppImageRequest build = requestBuilder.Ϳ();
    draweecontroller.ImageControllerBuilder controllerBuilder = draweecontroller.ImageControllerBuilders.Ϳ.Ԭ();
    controllerBuilder.ԫ = true;
    controllerBuilder.Ԩ = build;
    mLoadingProgressView.setController(controllerBuilder.Ϳ());

    if (pinClose) {
      btnClose.setVisibility(View.VISIBLE);
    }

    // When the bar is hidden, null is passed to attach instead of the hidden bar.
    if (!showProgressbar) {
      progressBar.setVisibility(View.GONE);
      progressBar = null;
    }

    webView.attach(this, mErrorView, progressBar);
    webView.setWebViewLinkSources(intent.getParcelableExtra(EXTRA_SOURCES));
    // The cache mode is changed only when the extra is present: a value above 0 gives
    // LOAD_DEFAULT, exactly 0 gives LOAD_NO_CACHE, and a negative value leaves the web view's own
    // setting.
    if (getIntent().hasExtra(EXTRA_CACHE)) {
      int cache = getIntent().getIntExtra(EXTRA_CACHE, 0);
      if (cache > 0) {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      } else if (cache == 0) {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      }
    }
    // Fully transparent, so whatever lies behind the frame shows through until the page paints.
    webView.setBackgroundColor(0x00000000);

    setListener();

    if (hideTitleBar) {
      Toolbar toolbar = findViewById(R.id.toolbar);
      View toolbarLine = findViewById(R.id.toolbar_line);
      toolbar.setVisibility(View.GONE);
      toolbarLine.setVisibility(View.GONE);
    }
    // The link's hash is recorded only when the EXTRA_TRUSTED flag was passed as true.
    if (trusted) {
      AdHelper.getKeywordStatsInstance().recordUrlHash(1, link);
    }
    webView.startLoad(link);

    // The video fragment is added after the page load has started, using the play data and the
    // optional VAST model from the Intent.
    showVideo(adPlayData, intent.getSerializableExtra(EXTRA_VAST_MODEL));
  }

  /**
   * Wires the close button, the error view's retry and network-settings actions, and the web
   * view's action callbacks; it must run after the web view and error view exist.
   */
  private void setListener() {
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tryCloseActivity();
      }
    });
    // Tapping the error view retries the load and swaps the error view back out for the web view.
    mErrorView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        webView.reload();
        webView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
      }
    });
    mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
      }
    });
    webView.setOnActionListener(new TopNewsWebView.OnActionListener() {
      @Override public void onShowController(boolean show) {
      }

      @Override public void onShareClicked() {
      }

      // Scrolls the container past the video box by its full height so the web page takes the
      // screen, then lets the container resync the web parent's height.
      @Override public void onLinkClicked() {
        mAllContainer.setScrollY(mAllContainer.videoView.getHeight());
        mAllContainer.syncWebParentHeight();
      }

      // The page's load events go to this screen's page handlers (CallbackRouter kind 2).
      final CallbackRouter pageEvents = new CallbackRouter(AdVideoLandingActivity.this, 2);

      @Override public void closePage() { pageEvents.closePage(); }

      @Override public void onPageLoadStarted() { pageEvents.onPageLoadStarted(); }

      @Override public void onPageContentVisible(boolean isStartPage) { pageEvents.onPageContentVisible(isStartPage); }

      @Override public void onVisibilityChanged(boolean visible) { pageEvents.onVisibilityChanged(visible); }

      @Override public void onPageTitle(String title) { pageEvents.onPageTitle(title); }

      @Override public void onPageRedirectedBeforeStart() { pageEvents.onPageRedirectedBeforeStart(); }

      @Override public void onPageLoadError(int code, String description, String failingUrl) { pageEvents.onPageLoadError(code, description, failingUrl); }
    });
  }

  /**
   * The fragment is handed to the container before the transaction is committed; commit() only
   * schedules the replace, so the fragment is attached to video_container later, not during this
   * call.
   */
  private void showVideo(String adPlayData, Serializable serializable) {
    mVideoFragment = AdVideoPlayerFragment.newInstance(adPlayData, true, serializable);
    mAllContainer.setVideoFragment(mVideoFragment);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.video_container, mVideoFragment)
        .commit();
  }

  /**
   * A business page with a back page opens that back page's URL as a new landing page, passing the
   * back page's own nested back page along. It then finishes this screen with no transition
   * animation; any other source simply closes the screen.
   */
  final void tryCloseActivity() {
    // business pages open their back page instead of simply closing
    if (mLinkSources instanceof BusinessPageLinkSources
        && ((BusinessPageLinkSources) mLinkSources).backpage != null) {
      BusinessPageInfo.Backpage backpage = ((BusinessPageLinkSources) mLinkSources).backpage;
      BusinessPageLinkSources sources = new BusinessPageLinkSources();
      sources.backpage = backpage.getBackpage();
      AdEventHelper.openLandingPage(AdVideoLandingActivity.this,
          sources,
          null,
          backpage.getUrl(),
          false);
      finish();
      overridePendingTransition(0, 0);
    } else {
      // super.onBackPressed is called rather than this class's onBackPressed, which would call
      // back into tryCloseActivity and loop forever once the web history is empty.
      super.onBackPressed();
    }
  }

  @Override public String getScreenName() {
    return "webview";
  }

  /**
   * Back first walks the web page history and falls through to tryCloseActivity only when there is
   * nothing left to go back to.
   */
  @Override public void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      tryCloseActivity();
    }
  }

  /**
   * The web view is removed from its parent and has JavaScript switched off before destroy(), then
   * the field is nulled, which is why onToolbarClicked checks it for null.
   */
  @Override public void onDestroy() {
    ViewParent parent = webView.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(webView);
    }
    webView.getSettings().setJavaScriptEnabled(false);
    webView.removeAllViews();
    webView.destroy();
    webView = null;
    super.onDestroy();
  }

  @Override public void onPause() {
    super.onPause();
    if (mAnalyticsLandingPageHelper != null) {
      mAnalyticsLandingPageHelper.pause();
    }
    // Cookies are flushed on every pause, whether or not analytics are running.
    NetworkCallbacks.flushCookies();
  }

  @Override public void onResume() {
    super.onResume();
    if (mAnalyticsLandingPageHelper != null) {
      mAnalyticsLandingPageHelper.resume();
    }
  }

  @Override public void onToolbarClicked() {
    super.onToolbarClicked();
    if (webView != null) {
      webView.scrollTo(0, 0);
    }
  }

  @Override public void onShowController(boolean show) {

  }

  @Override public void onShareClicked() {

  }

  /**
   * Same behaviour as the web view's onLinkClicked listener: scroll past the video box, then sync
   * the web parent height.
   */
  @Override public void onLinkClicked() {
    mAllContainer.setScrollY(mAllContainer.videoView.getHeight());
    mAllContainer.syncWebParentHeight();
  }
}
