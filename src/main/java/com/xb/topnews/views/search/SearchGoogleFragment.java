/*
 * Shows web search results for a keyword in a web view that is built lazily. newInstance stores
 * the first query in the arguments, and onCreate reads it and registers for events. lazyInit
 * creates the web view once the view exists and the tab is selected, whichever of onViewCreated or
 * setSelected comes second. Later searches reload the same web view, back presses walk its
 * history, and onDestroy tears it down and unregisters.
 */
package com.xb.topnews.views.search;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.views.BaseFragment;
import com.xb.topnews.views.article.ArticleClickListener;

import controller.ControllerBuilder;
import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import events.ExitRewardResetEvent;
import imageloader.PhoneValidator;
import app.webview.TopNewsWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.ThreadMode;

public class SearchGoogleFragment extends BaseFragment implements Searchable {

    protected static final String EXTRA_URL = "extra.url";

    public static SearchGoogleFragment newInstance(String keyword) {
        SearchGoogleFragment fragment = new SearchGoogleFragment();
        // If encoding throws, the raw keyword is used unchanged.
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String urlStr = android.support.v4.media.TextConcat.֏("https://www.my1search.com/?pubid=YOUR_PUB_ID&q=", keyword);
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, urlStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until lazyInit runs and again after onDestroy, which is why load, onBackPressed and
     * handleEvent check it.
     */
    protected TopNewsWebView webView;
    SimpleDraweeView mLoadingProgressView;
    private View mErrorView;
    private View mContentView;
    private boolean mViewCreated;
    /**
     * Kept from onViewCreated so setSelected can pass it to lazyInit later.
     */
    private Bundle savedInstanceState;
    /**
     * Never cleared, so lazyInit runs at most once per fragment instance.
     */
    private boolean mLazyInited;
    private boolean mSelected;
    private String mUrlString;

    private void setListener() {
        mErrorView.setOnClickListener(new SearchItemClickListener(this, 0));
        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new ArticleClickListener(1));
        webView.setOnActionListener(new SearchGoogleWebClient(this));
    }

    @EventSubscriber(sticky = false, priority = 100, threadMode = ThreadMode.MAIN)
    public void handleEvent(ExitRewardResetEvent event) {
        // Events can arrive before lazyInit or after teardown, when there is no web view to
        // update.
        if (!isAdded() || webView == null) {
            return;
        }
        webView.onUserChanged(event.user);
    }

    public void lazyInit(View parent, Bundle savedInstanceState) {
        // Set first so a later onViewCreated or setSelected does not build a second web view.
        mLazyInited = true;
        Uri uri = Uri.parse("res://" + getContext().getPackageName() + "/2131886081");
        frescorequest.AppImageRequestBuilder imageBuilder = frescorequest.AppImageRequestBuilder.ԫ(uri);
        imageBuilder.ԭ = frescorequest.ImageCacheChoice.SMALL;
        imageBuilder.Ԩ();
        frescorequest.AppImageRequest request = imageBuilder.Ϳ();
        // The progress view gets an animated image from a bundled resource, with
        // autoPlayAnimations on so it runs without a start call.
        SimpleDraweeView articleImageView = mLoadingProgressView;
        ControllerBuilder controllerBuilder = PhoneValidator.controllerBuilderSupplier.newControllerBuilder();
        controllerBuilder.autoPlayAnimations = true;
        controllerBuilder.imageRequest = request;
        articleImageView.setController(controllerBuilder.build());
        FragmentActivity context = getActivity();
        webView = new TopNewsWebView(context);
        webView.setBackgroundColor(0);
        FrameLayout flContainer = mContentView.findViewById(R.id.framelayout);
        // -1 for both sides is MATCH_PARENT, so the web view fills the container.
        FrameLayout.LayoutParams vP = new FrameLayout.LayoutParams(-1, -1);
        flContainer.addView(webView, vP);
        // Listeners are set before attach and startLoad, so they are in place for the first load.
        setListener();
        webView.attach(context, mErrorView, null);
        webView.startLoad(mUrlString);
    }

    public void load(String url) {
        // Before lazyInit this drops the URL; lazyInit later loads the query stored in the
        // arguments.
        if (webView == null) {
            return;
        }
        webView.startLoad(url);
    }

    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrlString = getArguments().getString(EXTRA_URL);
        if (!ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is recreated. This keeps in place
        // the web view that lazyInit added to it, since lazyInit does not run again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_pager_web, container, false);
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
        if (ActivityRegistry.getInstance().isRegistered(this)) {
            ActivityRegistry.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        mErrorView = view.findViewById(R.id.webview_error);
        mErrorView.setVisibility(View.GONE);
        mLoadingProgressView = view.findViewById(R.id.loading_progress);
        this.savedInstanceState = savedInstanceState;
        // Covers the case where the tab was selected before its view existed.
        if (mSelected && !mLazyInited) {
            lazyInit(view, savedInstanceState);
        }
    }

    @Override
    public void search(String keyword) {
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        load("https://www.my1search.com/?pubid=YOUR_PUB_ID&q=" + keyword);
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        // Covers the case where the view existed before the tab was selected.
        if (mViewCreated && mSelected && !mLazyInited) {
            lazyInit(getView(), savedInstanceState);
        }
    }
}
