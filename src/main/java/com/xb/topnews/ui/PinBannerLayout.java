/*
 * Shows a banner in this frame, either an image loaded from a URL or a web page in a lazily
 * created WebView, driven by PinBannerEvent objects passed to handlePinBannerEvent. An event
 * carrying an image URL goes to showImageBanner; any other goes to showWebBanner. Hiding through
 * either show method reports to the PinBannerListener's onClose, while hide() resets without
 * notifying. The WebView is created once, configured by initWebView, and destroyed by resetBanner,
 * after which a later show builds a fresh one.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.localevent.PinBannerEvent;
import com.xb.topnews.net.bean.News;
import density.DensityUtils;
import app.webview.LinkActionListener;
import app.webview.LinkInterceptWebViewClient;

import derson.com.multipletheme.colorUi.widget.ColorFrameLayout;

import app.log.Logger;
import router.UrlRouter;

public class PinBannerLayout extends ColorFrameLayout {

  /**
   * Null until the first web show; resetBanner destroys it and sets it back to null.
   */
  public WebView webView;
  public LinkInterceptWebViewClient webClient;
  public PinBannerListener listener;
  public SimpleDraweeView image;

  public PinBannerLayout(Context context) {
    super(context);
    init(context);
  }

  public final void init(Context context) {
    inflate(context, R.layout.layout_banner, this);
    image = findViewById(R.id.drawee_banner);
  }

  public void setOnPinBannerListener(PinBannerListener listener) {
    this.listener = listener;
  }


  /**
   * Tears the banner down without calling listener.onClose, unlike the hide paths in the show
   * methods.
   */
  public void hide() {
    resetBanner();
  }

  public final void showWebBanner(float aspect, String url, String channelName, boolean show) {
    if (show) {
      // An empty URL is logged with the channel name and ignored; any banner already shown stays
      // as it is.
      if (TextUtils.isEmpty(url)) {
        Logger.log("BannerLayout", "Local event发送到频道" + channelName + "的消息url为空");
        return;
      }
      // The WebView is built and sized only on the first show; later shows just load the new URL
      // into it at the original size.
      if (webView == null) {
        webView = new WebView(getContext());
        initWebView();

        // A non-positive aspect falls back to 3, so a 1080 px wide screen gives a 360 px tall
        // banner.
        if (aspect <= 0) {
          aspect = 3f;
        }
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (windowWidth * 1f / aspect);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(windowWidth, height);

        webView.setLayoutParams(layoutParams);
        addView(webView);
        // 5dp bottom padding is used for the web banner; showImageBanner sets it back to zero.
        setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 5f));

        webView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        requestLayout();
      }
      webView.loadUrl(url);
    } else {
      resetBanner();

      if (listener != null) {
        listener.onClose();
      }
    }
  }

  public final void resetBanner() {
    // The client is released before the WebView is destroyed; both are nulled so the next show
    // rebuilds them.
    if (webClient != null) {
      webClient.release();
      webClient = null;
    }
    if (webView != null) {
      removeView(webView);
      webView.destroy();
      webView = null;
    }
    if (image != null) {
      image.setVisibility(View.GONE);
    }
    setVisibility(View.GONE);
  }

  /**
   * Must run after webView is assigned because it reads webView.getSettings(); it does nothing
   * when a client already exists.
   */
  public final void initWebView() {
    if (webClient == null) {
      webClient = new LinkInterceptWebViewClient(getContext(), new LinkActionListener() {
        @Override
        public void onFollowClicked(long authorId, boolean isFollow, int position) {

        }

        @Override
        public void onLogin(String requestCode, String accessToken, String requestData, String source, String uid) {

        }

        @Override
        public void onAccountBind(String requestCode, String accessToken, String requestData, String today) {

        }

        @Override
        public void onShareUrl(String url, String title, String channel, News.ContentSpan type, String content, String color) {

        }

        @Override
        public void onPlayVideo(String url) {

        }

        @Override
        public void onAppLogin(String openId, String accType, String avatar, String nikeName) {

        }

        // Only a close request from the page acts here: it tears the banner down and tells the
        // listener.
        @Override
        public void onClose() {
          resetBanner();
          if (listener != null) {
            listener.onClose();
          }
        }
      });
      WebSettings webSettings = webView.getSettings();
      // Settings enable JavaScript, DOM storage and databases, fix text zoom at 100% and allow
      // media playback without a user gesture.
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
      webSettings.setSupportZoom(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setDatabaseEnabled(true);
      webSettings.setTextZoom(100);
      webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
      webSettings.setMediaPlaybackRequiresUserGesture(false);
      webView.setWebViewClient(webClient);
    }
  }

  public void handlePinBannerEvent(final PinBannerEvent event) {
    // Any action other than ACTION_SHOW is treated as a hide.
    boolean show = PinBannerEvent.ACTION_SHOW.equals(event.getAction());

    // A non-empty image URL selects the image banner; otherwise the event's page URL and channel
    // id drive the web banner.
    if (!TextUtils.isEmpty(event.getImgUrl())) {
      showImageBanner(show, event.getAspect(), event.getImgUrl(), event.getLink(), event.isAutoClose());
    } else {
      showWebBanner(event.getAspect(), event.getUrl(), String.valueOf(event.getCid()), show);
    }
  }

  public final void showImageBanner(boolean show, float aspect, String imgUrl, final String link, final boolean autoClose) {
    // Stops at once when getView() returns null.
    if (getView() == null) {
      return;
    }
    if (image != null) {
      // Repeating the current state does nothing: showing an already visible image or hiding a
      // gone one returns early, so listener.onClose is not sent twice.
      if (image.getVisibility() == View.VISIBLE && show) {
        return;
      }
      if (image.getVisibility() == View.GONE && !show) {
        return;
      }

      if (aspect <= 0) {
        aspect = 3;
      }

      if (show) {
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (windowWidth * 1f / aspect);
        image.setLayoutParams(new LayoutParams(windowWidth, height));
        image.setImageURI(imgUrl);
        image.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A tap opens the link, hides the image only when autoClose is set, and notifies the
            // listener in both cases.
            UrlRouter.openUrl(null, "", link, true);

            if (autoClose) {
              image.setVisibility(GONE);
            }

            if (listener != null) {
              listener.onClose();
            }
          }
        });
        // The image banner has no bottom padding, unlike the web banner.
        setPadding(0, 0, 0, 0);

        setVisibility(VISIBLE);
        image.setVisibility(View.VISIBLE);
      } else {
        image.setVisibility(View.GONE);

        if (listener != null) {
          listener.onClose();
        }
      }
    }
  }

  public interface PinBannerListener {

    void onClose();
  }
}
