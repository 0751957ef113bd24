package app.offerwall.web;

import dialog.DismissDialogListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.xb.xb_offerwall.WebActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import app.rx.subscribe.AdRegistry;

import app.image3.AppBridgeHandler;

import http.HttpClient;

import app.util2.ScreenUtils;

import app.listener.ForceCoverClickListener;

import app.download.DownloadHandler;

public final class OfferWallWebView extends WebView {
    /**
     * Pending file callback that destroy answers with null and then clears before the view is torn
     * down.
     */
    public ValueCallback fileCallback;
    /** The file chooser's callback that the hosting WebActivity answers with the picked file. */
    public ValueCallback<android.net.Uri[]> filePathCallback;
    /**
     * Held weakly so the view does not keep its Activity alive. It stays null until initBridge
     * runs with an Activity, and every URL handler reads the context through it.
     */
    public WeakReference<Context> contextRef = null;
    public ForceCoverClickListener bridgeHelper;
    /**
     * Set once a store page has been opened, so repeated store URLs are swallowed instead of
     * opening the store again. tryOpenMarket clears it on any URL that is not a store link with an
     * id.
     */
    public boolean marketOpened;

    public OfferWallWebView(Context context) {
        super(context);
    }

    public void setWebViewCallback(DismissDialogListener dismissDialogListener) {
    }

    @Override
    public final void destroy() {
        // Clients are cleared first so no page or chrome callbacks reach this view while it is
        // being detached and destroyed.
        try {
            this.setWebViewClient(null);
            this.setWebChromeClient(null);
            ViewGroup vg = (ViewGroup) this.getParent();
            if (vg != null) {
                // removeAllViews empties the whole parent, so any sibling views in the same
                // container are removed along with this one.
                vg.removeAllViews();
            }
            this.getSettings().setJavaScriptEnabled(false);

            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called outside the try so the platform teardown still runs when any cleanup step throws.
        super.destroy();
    }

    /**
     * Runs only once, and only for an Activity context. With any other context nothing is stored,
     * so contextRef stays null. The Activity is wrapped by ForceCoverClickListener and AdRegistry,
     * and the page can call the resulting OfferWallJsBridge under the name XbOffWallJsBridge.
     */
    public final void initBridge(Context context) {
        if (this.bridgeHelper == null && context instanceof Activity) {
            this.contextRef = new WeakReference<>(context);
            Activity avt = (Activity) this.contextRef.get();

            this.bridgeHelper = new ForceCoverClickListener(avt);
            AdRegistry bridge = new AdRegistry(
                this.bridgeHelper,
                new AppBridgeHandler(18, (byte) 0)
            );

            this.addJavascriptInterface(
                new OfferWallJsBridge(this, avt, bridge),
                "XbOffWallJsBridge");
        }

    }

    /**
     * Returns true when the URL was consumed here and false when it was left unhandled. That
     * happens for empty URLs, for http, https and ftp, and for other schemes when openUrlInApp
     * rejects them or no Activity is held. Store links are checked first, so a store URL with an
     * id never reaches the branches below.
     */
    public static boolean handleUrl(OfferWallWebView contextWeb, WebView view, String url) {
        boolean loaded = true;
        if (contextWeb.tryOpenMarket(url)) {
            return true;
        }
        // A URL ending in .apk or containing apk/download is handed to the shared downloader,
        // which is created lazily on first use. Failures are only logged, and the URL still counts
        // as handled.
        if (url.endsWith(".apk") || url.contains("apk/download")) {
            try {
                if (DownloadHandler.instance == null) {
                    DownloadHandler.init((Context) contextWeb.contextRef.get());
                }

                DownloadHandler.instance
                    .handle((Context) contextWeb.contextRef.get(), url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return loaded;
        } else if (url.startsWith("xblocal://")) {
            Context activity = contextWeb.contextRef.get();
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (uri.getScheme() == null || host == null || !scheme.equals("xblocal")) {
                return loaded;
            } else {
                if (host.equals("close")) {
                    if (activity instanceof Activity) {
                        ((Activity) activity).finish();
                    }

                    return loaded;
                } else if (host.equals("webview")) {
                    try {
                        String urlValue = uri.getQueryParameter("url");
                        if (uri.getQueryParameter("opentype") != null) {
                            int openType = Integer.parseInt(uri.getQueryParameter("opentype"));
                            Intent myIntent;
                            if (openType == 0) {
                                myIntent = new Intent(activity, WebActivity.class);
                                myIntent.putExtra("exra.load_url", urlValue);
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(myIntent);
                                return loaded;
                            } else if (openType == 1) {
                                if (DownloadHandler.instance == null) {
                                    DownloadHandler.init(activity);
                                }

                                DownloadHandler.instance
                                    .handle(activity, urlValue);
                                return loaded;
                            } else if (openType == 2) {
                                myIntent = new Intent(Intent.ACTION_VIEW);
                                myIntent.setData(Uri.parse(urlValue));
                                activity.startActivity(myIntent);
                                return loaded;
                            } else {
                                return loaded;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return loaded;
                } else {
                    return loaded;
                }
            }
        } else if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            Context contextAdv = contextWeb.contextRef.get();
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    // Adding BROWSABLE and clearing the component and selector limits the parsed
                    // intent to activities that accept browsable links, rather than a specific
                    // component named in the URL.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    List list = contextAdv.getPackageManager().queryIntentActivities(intent, 0);
                    if (list.size() > 0) {
                        if (contextAdv instanceof Activity) {
                            ((Activity) contextAdv).startActivityIfNeeded(intent, -1);
                            return true;
                        } else {
                            contextAdv.startActivity(intent);
                            return true;
                        }
                    }

                    // When no activity matches, browser_fallback_url is used: a network URL loads
                    // in this WebView, and anything else is sent out as ACTION_VIEW. Without a
                    // fallback, or if parsing throws, control drops to the checks below and ends
                    // in openUrlInApp.
                    if (!TextUtils.isEmpty(fallbackUrl)) {
                        if (URLUtil.isNetworkUrl(fallbackUrl)) {
                            view.loadUrl(fallbackUrl);
                            return true;
                        }

                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                        if (contextAdv instanceof Activity) {
                            ((Activity) contextAdv).startActivityIfNeeded(intent, -1);
                            return true;
                        } else {
                            contextAdv.startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception ex) {
                }
            }

            // The deep link is opened only when the package is installed; if starting it throws,
            // the app's launcher entry is started instead. Otherwise a toast is shown. Either way
            // the URL counts as handled.
            if (url.startsWith("zalo://")) {
                if (ScreenUtils.isPackageInstalled(contextWeb.contextRef.get(), "com.zing.zalo")) {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(url));
                        contextWeb.contextRef.get().startActivity(myIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Intent launchIntent = contextWeb.contextRef.get().getPackageManager().getLaunchIntentForPackage("com.zing.zalo");
                        contextWeb.contextRef.get().startActivity(launchIntent);
                    }
                } else {
                    Toast.makeText(contextWeb.contextRef.get(), "Zalo is not installed", Toast.LENGTH_SHORT).show();
                }
                return loaded;
            } else if (url.startsWith("line://")) {
                // Unlike the branch above, this ignores the rest of the link and just launches the
                // installed app's main entry.
                if (ScreenUtils.isPackageInstalled(contextWeb.contextRef.get(), "jp.naver.line.android")) {
                    Intent launchIntent = contextWeb.contextRef.get().getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
                    contextWeb.contextRef.get().startActivity(launchIntent);
                } else {
                    Toast.makeText(contextWeb.contextRef.get(), "Line is not installed", Toast.LENGTH_SHORT).show();
                }

                return loaded;
            } else {
                if (contextWeb.contextRef.get() instanceof Activity) {
                    loaded = ScreenUtils.openUrlInApp((Activity) contextWeb.contextRef.get(), url);
                } else {
                    loaded = false;
                }

                return loaded;
            }
        } else {
            return false;
        }
    }

    public final boolean tryOpenMarket(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A URL with no scheme gives null here. The resulting exception is caught, and the URL
            // is treated as not a store link.
            if (scheme.equals("market") || scheme.equals("intent")
                || url.startsWith("https://play.google.com/store/apps/details")) {
                if (marketOpened) {
                    return true;
                }

                String packageName = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(packageName)) {
                    marketOpened = true;
                    HttpClient.openMarket(contextRef.get(), packageName);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any non-store URL, a store URL without an id, or an error, so the next store
        // link can open the store again.
        marketOpened = false;
        return false;
    }
}
