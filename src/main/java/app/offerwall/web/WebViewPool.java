/*
 * Keeps OfferWallWebView instances on a LIFO stack so pages can open in a view that is already
 * built. init stores the Application and schedules idle-time preloading. acquireWebView pops a
 * view and rebinds its context and clients to the caller, or builds a new view. recycleWebView
 * strips a view back to the Application and pushes it again. The stack has no locking, so calls
 * belong on the main thread.
 */
package app.offerwall.web;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.reward2.PopupWebViewClient;

public enum  WebViewPool {
    INSTANCE;

    /**
     * Limit checked only before scheduling a preload; recycleWebView pushes without looking at it.
     */
    private final int CACHED_WEB_VIEW_MAX_NUM = 4;

    Application application;

    final Stack<OfferWallWebView> webViewCacheStack= new Stack<>();

    /**
     * Builds a configured view with new clients and keeps the context only through a
     * WeakReference. Callers pass a MutableContextWrapper, which acquireWebView and recycleWebView
     * later cast getContext() to.
     */
    final OfferWallWebView createWebView(Context context){
        final OfferWallWebView webView=new OfferWallWebView(context);
        final OfferWallChromeClient chromeClient=new OfferWallChromeClient(webView, 0);
        final OfferWallWebClient webClient=new OfferWallWebClient(webView);
        webView.contextRef=new WeakReference<>(context);


        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        webView.initBridge(context);

        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        return webView;
    }
    /**
     * 获取一个webview
     * @param context 上下文
     */
    public OfferWallWebView acquireWebView(Context context) {


        if(!webViewCacheStack.isEmpty()){
            try{
                final int count=webViewCacheStack.size();
                OfferWallWebView webView=webViewCacheStack.pop();
                ((MutableContextWrapper)webView.getContext()).setBaseContext(context);
                // Undoes the onPause from recycleWebView; resumeTimers acts on every WebView in
                // the process.
                webView.resumeTimers();
                webView.onResume();
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new OfferWallWebClient(webView));
                webView.setWebChromeClient(new OfferWallChromeClient(webView, 0));
                // Only an Activity context gets initBridge again; for other contexts it is not
                // called on reuse.
                if(context instanceof Activity){
                    webView.initBridge(context);
                }
                return webView;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return createWebView(new MutableContextWrapper(context));
    }

    /**
     * Pops and destroys each cached view until the stack is empty; views already handed out are
     * untouched.
     */
    public void destroy() {
        while (!webViewCacheStack.isEmpty()) {
           WebView webView= webViewCacheStack.pop();
           webView.destroy();
        }
    }

    /**
     * 销毁WebView
     * @param webView webview
     */
    public void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            ViewGroup parentView = (ViewGroup)webView.getParent();
            if (parentView != null) {
                // removeAllViews clears every child of the parent, not only this web view.
                parentView.removeAllViews();
            }
            webView.getSettings().setJavaScriptEnabled(false);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run before prepareWebView or preLoadWeb, which both return without doing anything while
     * application is null.
     */
    public void init(Application application){
        this.application=application;
        prepareWebViewWithHandler();
    }

    /**
     * 预加载的网页
     */
    public void preLoadWeb(String url) {
        List<String> pageUrls = new ArrayList<>();
        pageUrls.add(url);
        preLoadWeb(pageUrls);

    }

    /**
     * 准备WebView，后续可直接使用WebView加载数据
     * <p>
     * 注意，该方法需要在主线程中调用
     */
    public void prepareWebView() {
        if (application == null) {
            return;
        }
        OfferWallWebView offerWallWebView=this.createWebView(new MutableContextWrapper(application));
        webViewCacheStack.push(offerWallWebView);
    }

    public void prepareWebViewWithHandler() {
        if (webViewCacheStack.size() < CACHED_WEB_VIEW_MAX_NUM) {
            // The idle handler runs once the calling thread's message queue is idle, so this needs
            // a thread with a Looper.
            Looper.myQueue().addIdleHandler(new WebViewPreloader(this));
        }
    }



    public void recycleWebView(OfferWallWebView webView) {
        if (webView == null) {
            return;
        }
        ViewGroup parentView = (ViewGroup)webView.getParent();
        if (parentView != null) {
            parentView.removeAllViews();
        }


        ((MutableContextWrapper)webView.getContext()).setBaseContext(application);
        webView.clearHistory();
        webView.onPause();
        webView.loadDataWithBaseURL(null , "" ,
                "text/html" , "utf-8" , null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.onPause();

        webViewCacheStack.push(webView);
    }

    /**
     * 预加载网页
     */
    public void preLoadWeb(List<String> pageUrls) {
        if (pageUrls == null || pageUrls.isEmpty() || application == null) {
            return;
        }
        WebView webView;
        for (String url : pageUrls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Each non-empty URL takes its own view, pooled or new, and PopupWebViewClient
            // replaces the client after loading starts; nothing here pushes these views back.
            webView = acquireWebView(application);
            webView.loadUrl(url);
            webView.setWebViewClient(new PopupWebViewClient(this, webView, 1));
        }
    }
}
