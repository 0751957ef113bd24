package app.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.AdHelper;
import app.blur.BlurUtils;
import draft.CommentDraftStore;
import deeplink2.DeepLinks;
import app.image.GsonHolder;
import app.webview.offline.PendingResourceCache;
import app.common.UrlUtils;

import com.xb.topnews.net.bean.ILinkSources;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.WebViewActivity;
import com.calvedor.views.WebViewMultiProcessActivity;
import com.xb.topnews.webview.offline.OfflineConfig;
import com.xb.topnews.webview.offline.OfflineManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context is held weakly so a WebView that outlives its owner does not keep it alive; once it
 * is cleared, shouldOverrideUrlLoading and the String shouldInterceptRequest defer to the
 * WebViewClient defaults.
 */
public class LinkInterceptWebViewClient extends WebViewClient {
    public final WeakReference<Context> contextRef;
    /**
     * Receives every app action; every call site checks it for null, so after release the matching
     * links are still consumed but nothing is told.
     */
    public LinkActionListener listener;
    /**
     * When true, a main-document request with no pending stream is read through
     * OfflineManager.openStream; when false that path yields no stream.
     */
    public boolean useOfflineCache = true;
    /**
     * Set by the first prepareUrl and by every onPageStarted, and compared with each intercepted
     * url to tell the main document from sub-resources; while it is null the offline branch of the
     * String shouldInterceptRequest is skipped.
     */
    public String pageUrl;
    /**
     * Only an ILinkSources whose getSources() is 0 enables the file cache in resolveLocalResource;
     * null or any other object turns it off.
     */
    public Parcelable sourcesInfo;

    /**
     * Stored without its query and compared with query-stripped request urls, so the owner page
     * matches whatever query it is later loaded with.
     */
    public String ownerUrl;
    /**
     * Looked up once for ownerUrl and tested with CommentDraftStore.hasDraft in
     * shouldInterceptRequest; shouldOverrideUrlLoading uses a local of the same name taken from
     * the view's current url instead.
     */
    public long flags;

    public LinkInterceptWebViewClient(Context context, LinkActionListener listener) {
        contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    /** Takes the first url the owner loads as the page this client serves, with its host's flags. */
    public void prepareUrl(String url) {
        // Only the first call has effect: later redirects or navigations change neither ownerUrl
        // nor flags, though onPageStarted still moves pageUrl.
        if (ownerUrl == null) {
            ownerUrl = UrlUtils.stripQuery(url);
            flags = AdHelper.getKeywordStatsInstance().getUrlFlags(ownerUrl);
            pageUrl = url;
        }
    }

    /** Drops the context and the listener, so no callback reaches a closed owner. */
    public void release() {
        // After this, contextRef.get() returns null, which is the test the override methods use to
        // fall back to default behaviour.
        contextRef.clear();
        listener = null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Keeps pageUrl on the page now loading, replacing the value prepareUrl set, so the
        // main-document check follows navigation.
        pageUrl = url;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        final WebResourceResponse[] responseRef = new WebResourceResponse[1];
        if (responseRef[0] == null) {
            //load resource from local cache
            responseRef[0] = resolveLocalResource(request.getUrl().toString());
        }
        if (responseRef[0] != null) {
            return responseRef[0];
        }
        // The framework default forwards to the String overload below, so a miss here still goes
        // through the offline, font and file-cache lookups there.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true when the link is taken here and the WebView must not load it, false to let
        // the WebView navigate.
        Context context = contextRef.get();
        if (context == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        String viewUrl = view.getUrl();
        // Flags come from the url the view shows now, not from ownerUrl, so they follow navigation
        // inside the WebView.
        long flags = AdHelper.getKeywordStatsInstance().getUrlFlags(viewUrl);

        // Only these two prefixes count here; vntopnews: links skip this gate and are consumed by
        // the catch-all further down.
        boolean isDeeplink = (url.startsWith("xblocal") || url.startsWith("baohay24h"));
        boolean hasDraft = CommentDraftStore.hasDraft(flags) || (flags & 2L) == 2L
                || ((flags & 1L) == 1L && (
                (url.startsWith("xblocal://webview")) || url.startsWith("xblocal://webview/close")
                        || url.startsWith("xblocal://app/login")
                        || url.startsWith("xblocal://app/login")
        ));
        // deep links are consumed unless the page flags allow them
        if (isDeeplink && !hasDraft) {
            return true;
        }
        // A url that DeepLinks maps to an Intent is launched before any xblocal case is tried, so
        // a mapped url never reaches them.
        Intent intent = DeepLinks.createMapIntent(context, url);
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            String className = componentName != null ? componentName.getClassName() : null;
            // Only the two web-view screens receive the current page as extra.from_url; other
            // targets start without it.
            if (TextUtils.equals(className, WebViewActivity.class.getName())
                    || TextUtils.equals(className, WebViewMultiProcessActivity.class.getName())) {
                intent.putExtra("extra.from_url", view.getUrl());
            }
            context.startActivity(intent);
            return true;
        }
        // A share needs a non-empty url parameter; without one the branch falls out of the chain,
        // and since xblocal is not a network url it ends at the ACTION_VIEW attempt, returning
        // false when no app takes it.
        if (url.startsWith("xblocal://share_url")) {
            Uri uri = Uri.parse(url);
            String title = UrlUtils.getStringParam(uri, "title", null);
            String uri0 = UrlUtils.getStringParam(uri, "url", null);
            String dest = UrlUtils.getStringParam(uri, "dest", null);
            String callbackName = UrlUtils.getStringParam(uri, "callback_function", null);
            String callbackUrl = UrlUtils.getStringParam(uri, "callback_url", null);
            String contentSpanStr = UrlUtils.getStringParam(uri, "content_span", null);
            News.ContentSpan contentSpan = null;
            // A content_span that fails to parse as News.ContentSpan JSON is logged and the share
            // goes on with a null span.
            if (contentSpanStr != null) {
                try {
                    contentSpan = GsonHolder.gson.fromJson(contentSpanStr, News.ContentSpan.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(uri0)) {
                if (listener != null) { //share url
                    listener.onShareUrl(title, uri0, dest, contentSpan, callbackName, callbackUrl);
                }
                return true;
            }
        } else if (url.startsWith("xblocal://play_video")) {
            // As with share, a missing or empty url parameter falls through to the ACTION_VIEW
            // attempt at the end.
            String videoUrl = Uri.parse(url).getQueryParameter("url");
            if (!TextUtils.isEmpty(videoUrl)) {
                if (listener != null) {
                    listener.onPlayVideo(videoUrl);
                }
                return true;
            }
        } else if (url.startsWith("xblocal://webview/close")) {
            if (listener != null) {
                listener.onClose();
            }
            return true;
        } else if (url.startsWith("xblocal://login")) {
            // Every path of this branch returns true, so a parse failure is only logged and the
            // link is still consumed.
            try {
                Uri uri = Uri.parse(url);
                String title = uri.getQueryParameter("title");
                String sourceStr = uri.getQueryParameter("source");
                String cmd = uri.getQueryParameter("mode");
                String callbackFuncName = uri.getQueryParameter("callback_func");
                String provider=uri.getQueryParameter("provider");

                if (listener != null) {
                    // The mode parameter is passed as cmd, and provider comes before cmd in the
                    // call, not in the order the values are read.
                    listener.onLogin(title, sourceStr, provider, cmd, callbackFuncName);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("xblocal://account_bind")) {
            try {
                Uri uri = Uri.parse(url);
                String sourceStr = uri.getQueryParameter("source");
                String cmd = uri.getQueryParameter("mode");
                String callbackFuncName = uri.getQueryParameter("callback_func");
                String provider=uri.getQueryParameter("provider");
                if (listener != null) {
                    // onAccountBind takes cmd before the callback name and provider last, an order
                    // different from onLogin.
                    listener.onAccountBind(sourceStr,cmd, callbackFuncName,provider);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("xblocal://app/login") || url.startsWith("xblocal://app/login")) {
            try {
                Uri uri = Uri.parse(url);
                String title = uri.getQueryParameter("title");
                String sourceStr = uri.getQueryParameter("source");
                String callbackFuncName = uri.getQueryParameter("callback_func");
                String provider=uri.getQueryParameter("provider");

                if (listener != null) {
                    listener.onAppLogin(title, sourceStr, provider, callbackFuncName);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }else if (DeepLinks.DP_FOLLOW_USER.isPattern(url)) {
            try {
                Uri uri = Uri.parse(url);
                String idStr = uri.getQueryParameter("user_id");
                int source = UrlUtils.getIntParam(uri, "source",0);
                int id = 0;
                try {
                    id = Integer.parseInt(idStr);
                } catch (NumberFormatException e) {
                }
                if (id >0) {
                    if (listener != null) {
                        listener.onFollowClicked(id, true,source);
                    }
                    return true;
                }
                return true;
            } catch (Exception e) {
            }
            return true;
        }else if (DeepLinks.DP_UNFOLLOW_USER.isPattern(url)) {
            try {
                Uri uri = Uri.parse(url);
                String idStr = uri.getQueryParameter("user_id");
                int source = UrlUtils.getIntParam(uri, "source",0);
                int id = 0;
                try {
                    id = Integer.parseInt(idStr);
                } catch (NumberFormatException e) {
                }
                if (id >0) {
                    if (listener != null) {
                        listener.onFollowClicked(id, false,source);
                    }
                    return true;
                }
                return true;
            } catch (Exception e) {
            }
            return true;
        } else if (url.startsWith("xblocal://bigolive/room")) {
            Uri uri = Uri.parse(url);
            UrlUtils.getLongParam(uri, "room_id");
            String roomType = UrlUtils.getStringParam(uri, "room_type", null);
            if (TextUtils.equals(roomType, "follow")) {

            } else if (TextUtils.equals(roomType, "hot")) {

            }
            return true;
        } else if (url.equals("xblocal://bigolive")) {
            return true;
        } else if (url.startsWith("xblocal://startgame")) {
            Uri uri = Uri.parse(url);
            String scene = UrlUtils.getStringParam(uri, "sceneid", null);
            if (!TextUtils.isEmpty(scene)) {

            }
            return true;
        } else if (url.startsWith("vntopnews:") || url.startsWith("xblocal:") || url.startsWith("baohay24h:")) {
            return true;
        }
        // Only urls that matched no branch above get here; http and https links return false so
        // the WebView loads them itself.
        if (!URLUtil.isNetworkUrl(url)) {
            if (url.startsWith("intent://")) {
                try {
                    // The browsable category plus the cleared component and selector mean only the
                    // action, data and categories decide which activity can take the intent.
                    Intent schemeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    String fallbackUrl = schemeIntent.getStringExtra("browser_fallback_url");
                    schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    schemeIntent.setComponent(null);
                    schemeIntent.setSelector(null);
                    PackageManager packageManager = context.getPackageManager();
                    // With no matching activity, the browser_fallback_url extra is tried instead;
                    // a throw anywhere here drops to the generic ACTION_VIEW attempt below.
                    List<ResolveInfo> resolves = packageManager.queryIntentActivities(schemeIntent, 0);
                    if (resolves.size() > 0) {
                        // An Activity context uses startActivityIfNeeded with request code -1, so
                        // no result is expected back; other contexts use startActivity.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityIfNeeded(schemeIntent, -1);
                        } else {
                            context.startActivity(schemeIntent);
                        }
                        return true;
                    } else if (!TextUtils.isEmpty(fallbackUrl)) {
                        // A network fallback loads inside this same WebView; any other scheme is
                        // offered to the system as ACTION_VIEW.
                        if (URLUtil.isNetworkUrl(fallbackUrl)) {
                            view.loadUrl(fallbackUrl);
                            return true;
                        } else {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                            if (context instanceof Activity) {
                                ((Activity) context).startActivityIfNeeded(browserIntent, -1);
                            } else {
                                context.startActivity(browserIntent);
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
            }
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(browserIntent);
                return true;
            } catch (Exception e) {
            }
            return false;
        } else {
            return false;
        }
    }

    public final WebResourceResponse resolveLocalResource(String url) {
        if (sourcesInfo instanceof ILinkSources) {
            ILinkSources sources = (ILinkSources) sourcesInfo;
            int type = sources.getSources();
            String valueExtra = sources.getExtra();
            if (type == 0 && !TextUtils.isEmpty(url)) {
                File cacheFile = BlurUtils.cachedFile(valueExtra, url);
                if (cacheFile == null) {
                    try {
                        URI uri = new URI(url);
                        String pathStr = uri.getPath();
                        if (pathStr != null && pathStr.endsWith("/")) {
                            pathStr = pathStr.substring(0, pathStr.lastIndexOf("/"));
                        }
                        URI redirectUrl = new URI(uri.getScheme(), uri.getAuthority(), pathStr, null, null);
                        cacheFile = BlurUtils.cachedFile(valueExtra, redirectUrl.toString());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                if (cacheFile != null) {
                    try {
                        FileInputStream inputStream = new FileInputStream(cacheFile);
                        // The MIME type is guessed from the url's extension only, so a url without
                        // one gives a null type.
                        String mineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                        WebResourceResponse response = new WebResourceResponse(mineType, "UTF-8", inputStream);
                        return response;
                    } catch (FileNotFoundException e) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // Sources are tried in order: offline storage when pageUrl is set and the url qualifies,
        // then the bundled font, then resolveLocalResource, then the network default.
        final Context context = contextRef.get();
        if (context == null) {
            return super.shouldInterceptRequest(view, url);
        }
        final WebResourceResponse[] responseRef = new WebResourceResponse[1];
        if (pageUrl != null) {
            String urlIgnoreQuery = UrlUtils.stripQuery(url);
            Context currentContext;
            // The url qualifies when it is the owner page ignoring query and hasDraft accepts the
            // stored flags, or when OfflineManager's requester already holds a cache file for it;
            // the context is read again only for the second test.
            if ((UrlUtils.isSameUrl(ownerUrl, urlIgnoreQuery) && CommentDraftStore.hasDraft(flags))
                    || (currentContext = contextRef.get()) != null
                    && OfflineManager.getInstance(currentContext).requester.getCacheFile(url) != null
            ) {
                //load sub resource
                InputStream stream = null;
                // Passed only to openStream; the headers sent with the response are built
                // separately from the stream below.
                HashMap<String, String> headers = new HashMap<>();
                // The main document may come from a stream PendingResourceCache is still filling;
                // every other url must be listed in the page's offline config.
                if (UrlUtils.isSameUrl(url, pageUrl)) {
                    //waiting web-page return content-stream
                    Boolean waitStatus = PendingResourceCache.getInstance().getWaitStatus(pageUrl);
                    Object lockObj = PendingResourceCache.getInstance().getLockObject(pageUrl);
                    long start = System.currentTimeMillis();
                    // Needs both a wait status and a lock registered for pageUrl; if the status is
                    // false this thread waits up to 3000 ms for a notify on the lock, then takes
                    // whatever stream is there, which may still be null.
                    if (waitStatus != null && lockObj != null) {
                        synchronized (lockObj) {
                            if (!waitStatus) {
                                try {
                                    lockObj.wait(3000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        stream = PendingResourceCache.getInstance().getContentStream(pageUrl);
                        long end = System.currentTimeMillis();
                    } else if (useOfflineCache) {
                        OfflineManager offlineManager = OfflineManager.getInstance(view.getContext());
                        stream = offlineManager.openStream(url, headers, useOfflineCache);
                    }
                } else {
                    OfflineManager offlineManager = OfflineManager.getInstance(view.getContext());
                    // A sub-resource is served only when the page's config lists it with a path to
                    // an existing, non-empty regular file.
                    OfflineConfig config = offlineManager.store.loadConfig(pageUrl);
                    if (config != null) {
                        OfflineConfig.AssetConfig resourceConfig = config.findResourceConfig(url);
                        if (resourceConfig != null) {
                            String path = resourceConfig.getPath();
                            if (path != null) {
                                File file = new File(path);
                                if (file.exists() && file.isFile() && file.length() > 0) {
                                    try {
                                        String fileName = file.getName();
                                        stream = new FileInputStream(file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // A null stream builds no response, and the request moves on to the font and
                // file-cache checks.
                if (stream != null) {
                    Map<String, String> headerMap = new HashMap<>();
                    OfflineManager offlineManager = OfflineManager.getInstance(view.getContext());
                    // Of each stored header only the first value is kept; a null value list skips
                    // the header and an empty list stores an empty string.
                    Map<String, List<String>> map = offlineManager.requester.getResponseHeaders(stream);
                    if (map != null) {
                        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                            String key = entry.getKey();
                            List<String> values = entry.getValue();
                            String value = "";
                            if (values == null) {
                                continue;
                            } else if (values.size() > 0) {
                                value = values.get(0);
                            }
                            headerMap.put(key, value);
                        }
                    }
                    String mineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                    if (TextUtils.isEmpty(mineType)) {
                        // fall back to the Content-Type header, without its parameters
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (key != null && key.equalsIgnoreCase("Content-Type")) { //Content-Type
                                mineType = value;
                                // Example: text/css; charset=utf-8 gives text/css; if the part
                                // before the semicolon itself contains charset the type is
                                // dropped, and a value with no semicolon is used whole.
                                if (mineType != null && mineType.contains(";")) {
                                    mineType = mineType.substring(0, mineType.indexOf(";"));
                                    if (mineType != null && mineType.contains("charset")) {
                                        mineType = null;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Only the main document gets text/html as a last resort; a sub-resource can
                    // still be sent with a null type.
                    if (TextUtils.isEmpty(mineType) && UrlUtils.isSameUrl(url, pageUrl)) {
                        mineType = "text/html";
                    }
                    // Status 200 with reason ok and utf-8 encoding is reported whatever the stored
                    // headers say.
                    responseRef[0] = new WebResourceResponse(mineType, "utf-8", 200, "ok", headerMap, stream);
                }
            }
            if (responseRef[0] != null) {
                return responseRef[0];
            }
        }
        // Any url ending in this font path is served from the app's assets whatever its host, and
        // even when pageUrl is null.
        if (url.endsWith("/Sarabun-Regular.ttf")) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            try {
                WebResourceResponse response = new WebResourceResponse(type, "", context.getResources().getAssets().open("fonts/Sarabun-Regular.ttf"));
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (responseRef[0] == null) {
            //load resource from local cache
            responseRef[0] = resolveLocalResource(url);
        }
        if (responseRef[0] != null) {
            return responseRef[0];
        }
        return super.shouldInterceptRequest(view, url);
    }

}
