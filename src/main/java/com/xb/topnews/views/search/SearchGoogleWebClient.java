/*
 * Serves two roles, chosen by constructor and mode. Built from a SearchGoogleFragment, it is the
 * page callback of that fragment's web view. It remembers the first URL the view starts loading
 * and keeps links to the same host and path inside the view. It hands every other link to
 * AdEventHelper.openUrl. It hides the fragment's loading progress view from setProgressVisible,
 * onPageLoadError and onPageContentVisible alike. Built with the three-argument constructor, it is
 * a reactive subscription that passes an application context and its URL to ArticleShareHelper.Ԩ
 * and then completes the emitter.
 */
package com.xb.topnews.views.search;

import android.net.Uri;
import android.text.TextUtils;

import com.calvedor.app.AdEventHelper;

import observable.RedirectResult;
import reactive.OnSubscribe;
import reactive.Emitter;
import app.webview.PageActionCallback;

public final class SearchGoogleWebClient implements PageActionCallback, OnSubscribe {
    /**
     * In subscribe, 1 reads the context from owner as a SuggestItemClickListener and any other
     * value from owner as a SearchActivity; the page callbacks always cast owner to
     * SearchGoogleFragment.
     */
    public final int mode;
    public final Object owner;
    /**
     * Baseline for handleUrl; when built from a fragment it stays null until the first page load
     * starts.
     */
    public String url;

    public SearchGoogleWebClient(int i, Object obj, String str) {
        this.mode = i;
        this.owner = obj;
        this.url = str;
    }

    public SearchGoogleWebClient(SearchGoogleFragment fragment) {
        this.mode = 0;
        this.owner = fragment;
    }

    @Override
    public void subscribe(Emitter emitter) {
        switch (this.mode) {
            case 1:
                com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԩ(((SuggestItemClickListener) this.owner).activity.getApplicationContext(), this.url);
                ((RedirectResult) emitter).complete();
                return;
            default:
                com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԩ(((SearchActivity) this.owner).getApplicationContext(), this.url);
                ((RedirectResult) emitter).complete();
                return;
        }
    }

    @Override
    public void closePage() {
    }

    @Override
    public void onPageLoadStarted() {
        if (this.url == null) {
            this.url = ((SearchGoogleFragment) this.owner).webView.getUrl();
        }
        ((SearchGoogleFragment) this.owner).webView.getUrl();
    }

    @Override
    public boolean handleUrl(String str) {
        // Until a baseline exists, every link loads in place. A link differing from the baseline
        // only in its query string stays in the view, while one on another host or path is opened
        // outside it.
        if (this.url != null) {
            Uri parse = Uri.parse(this.url);
            String host = parse.getHost();
            String path = parse.getPath();
            Uri parse2 = Uri.parse(str);
            String host2 = parse2.getHost();
            String path2 = parse2.getPath();
            if (TextUtils.equals(host2, host) && TextUtils.equals(path2, path)) {
                return false;
            }
            // A link leading away from the search page is opened separately
            AdEventHelper.openUrl(null, null, str, false);
            return true;
        }
        return false;
    }

    /**
     * Hides the progress view whatever z is; 8 is View.GONE.
     */
    @Override
    public void setProgressVisible(boolean z) {
        ((SearchGoogleFragment) this.owner).mLoadingProgressView.setVisibility(8);
    }

    @Override
    public void onPageTitle(String str) {
    }

    @Override
    public void onPageRedirectedBeforeStart() {
    }

    @Override
    public void onPageLoadError(int i, String str, String str2) {
        ((SearchGoogleFragment) this.owner).mLoadingProgressView.setVisibility(8);
    }

    @Override
    public void onPageContentVisible(boolean z) {
        ((SearchGoogleFragment) this.owner).mLoadingProgressView.setVisibility(8);
    }
}
