/*
 * Shows the user's collected articles in a RecyclerView and loads them page by page from the
 * collect list through fetchArticles, with a load-more footer that asks for the next page. The
 * response goes to CollectionsFetchCallback with the refresh flag, and mFetchingArticles and
 * mPageToken control whether another request may start. An edit mode, toggled from the options
 * menu, turns row taps into selections; showDeleteDialog asks for confirmation, and
 * removeSelections drops the selected ids on the server and from mArticles. An error or empty view
 * is inflated once into the list's parent, and the login strip is checked again on create and
 * after a successful result for request 100.
 */
package com.xb.topnews.views.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvedor.app.AdEventHelper;
import com.calvedor.views.BaseSwipBackActivity;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.ChannelActionListener;
import com.xb.topnews.adapter.CollectionAdapter;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.views.account.AccountDialogClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.mediation.SspNativeAd;
import app.advert.stat.CommentApi;
import app.config.AppSettings;
import app.reward2.LoadMoreFooter;
import app.ui.MultiTargetHandler;
import derson.com.multipletheme.colorUi.widget.ColorRecyclerView;
import http.HttpClient;
import request.RequestBuilder;
import personalpages.CollectionsClickListener;
import personalpages.CollectionsFetchCallback;
import personalpages.CollectionsLoginClickListener;
import personalpages.CollectionsScrollListener;

/**
 * The user's collected articles, a page at a time from the collect list; in edit mode the selected
 * ones are taken out of the collection. Users without a bound account see a login strip.
 */
public class CollectionsActivity extends BaseSwipBackActivity implements ChannelActionListener {

    /**
     * This is the same list instance the adapter receives, so changes made here appear once
     * notifyDataSetChanged runs.
     */
    public final List<News> mArticles = new ArrayList<>();
    /**
     * Passed to the adapter together with the articles.
     */
    public final Map<String, SspNativeAd> mNativeAds = new HashMap<>();
    public CollectionAdapter mAdapter;
    public ColorRecyclerView mRecyclerView;
    public LinearLayoutManager mLinearLayoutManager;
    public LoadMoreFooter mLoadListViewProxy;
    public ProgressBar mProgressBar;
    /**
     * Token for the next page. Once some articles are loaded, an empty token makes
     * fetchArticles(false) return without sending a request.
     */
    public String mPageToken;
    /**
     * Set when a request starts and checked before any new one. Nothing in this class clears it,
     * so the response handling has to, or every later fetch returns early.
     */
    public boolean mFetchingArticles;
    /**
     * Read by refreshLoginView: when false, the strip stays hidden even for a user with no bound
     * account.
     */
    public boolean showLogin = true;

    private View mLoginView;
    private View mErrorView;
    private View vBottomViews;
    private TextView tvDelete;
    private MenuItem menuEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_collection);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRecyclerView = findViewById(R.id.recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter gets the article list and the ad map themselves rather than copies.
        mAdapter = new CollectionAdapter(mArticles, mNativeAds);
        mRecyclerView.setAdapter(mAdapter);
        mLoadListViewProxy = new LoadMoreFooter(mRecyclerView, mLinearLayoutManager);
        mLoadListViewProxy.threshold = 1;
        // The footer becomes the adapter's footer row, which is why changeArticleViewHolder checks
        // the holder type.
        mAdapter.setFooterView(mLoadListViewProxy.footerView);
        mProgressBar = findViewById(R.id.progress_bar);
        mLoginView = findViewById(R.id.layout_login);
        vBottomViews = findViewById(R.id.bottom_views);
        tvDelete = findViewById(R.id.tv_delete);

        mAdapter.setOnItemClickListener(this);
        // Reaching the footer asks for the next page; the refresh flag is false so the page token
        // is sent.
        mLoadListViewProxy.loadListener = () -> fetchArticles(false);
        mRecyclerView.addOnScrollListener(new CollectionsScrollListener());
        mLoginView.findViewById(R.id.btn_login).setOnClickListener(new CollectionsLoginClickListener(this));
        // The int argument tells CollectionsClickListener which action this view triggers. The
        // retry and network-settings buttons use other codes.
        mLoginView.findViewById(R.id.iv_close).setOnClickListener(new CollectionsClickListener(this, 0));
        tvDelete.setOnClickListener(new CollectionsClickListener(this, 3));

        // The login strip is set up before the first load, so it already shows while the progress
        // bar spins.
        refreshLoginView();
        fetchArticles(true);
    }

    /** Loads the first page (refresh) or the page after the last one loaded. */
    public final void fetchArticles(boolean refresh) {
        // Only one request runs at a time; a second call while one is in flight is dropped, not
        // queued.
        if (mFetchingArticles) {
            return;
        }
        // For example, with 20 articles loaded and an empty token, paging stops here. With no
        // articles, a non-refresh call still loads the first page.
        if (!refresh && mArticles.size() > 0 && TextUtils.isEmpty(mPageToken)) {
            return;
        }
        mFetchingArticles = true;
        // The full-screen progress appears only when the list is empty, so paging does not cover
        // rows already shown.
        if (mArticles.isEmpty()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/article/collect_list");
        RequestBuilder request = new RequestBuilder(url);
        // A refresh sends a null token so the server starts again from the first page. The value
        // comes before the parameter name.
        request.addParam(refresh ? null : mPageToken, "page_token");
        // Only the "data" field of the response is picked out for the callback. The callback gets
        // the refresh flag so it can tell a reload from an appended page.
        HttpClient.get((String) request.url, request.getParams().toString(),
                new MultiTargetHandler(new String[]{"data"}, 27), new CollectionsFetchCallback(this, refresh));
    }

    /** The login strip shows until the user binds an account or closes it. */
    public final void refreshLoginView() {
        User user = AppSettings.getCurrentUser();
        // A user object with no Facebook, LINE or phone binding counts as not logged in, the same
        // as no user at all.
        boolean logined = user != null && (user.isFacebookLogined() || user.isLineLogined() || user.isBindPhone());
        mLoginView.setVisibility(showLogin && !logined ? View.VISIBLE : View.GONE);
    }

    public final void showDeleteDialog() {
        Set<Long> ids = mAdapter.getSelections();
        // With nothing selected, no dialog appears.
        if (ids.isEmpty()) {
            return;
        }
        // The message is formatted with the number of selected articles. Cancel only closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage(getString(R.string.history_delete_msg_format, ids.size()))
                .setPositiveButton(R.string.sure, new AccountDialogClickListener(this, 3))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Takes the selected articles out of the collection, on the server and in the list. */
    public final void removeSelections() {
        // Copied so the ids used below stay fixed when the adapter's own selection set changes
        // later.
        Set<Long> ids = new HashSet<>(mAdapter.getSelections());
        for (Long id : ids) {
            // One request per id, with no callback. The list below is updated without waiting for
            // the server.
            CommentApi.collectArticle(id, false, null);
        }
        // Removing through the iterator avoids a ConcurrentModificationException while mArticles
        // is walked.
        Iterator<News> iterator = mArticles.iterator();
        while (iterator.hasNext()) {
            if (ids.contains(iterator.next().getContentId())) {
                iterator.remove();
            }
        }
        mAdapter.removeSelections(ids);
        // If the last article was removed, edit mode ends and the empty view replaces the list.
        if (mArticles.isEmpty()) {
            mAdapter.setEditing(false);
            showEmptyView();
        }
        // The edit UI is refreshed before the list is redrawn, so the menu title and delete label
        // match the rows.
        refreshEditUI();
        mAdapter.notifyDataSetChanged();
    }

    /** Rebinds the visible row of the article, if it is on screen. */
    public final void changeArticleViewHolder(News news) {
        // Only rows on screen are searched. With no visible items both positions are -1, and the
        // loop body never runs.
        int first = mLinearLayoutManager.findFirstVisibleItemPosition();
        int last = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(i);
            // The instanceof check skips the footer and any other non-article holders. Ids are
            // compared as primitive longs.
            if (holder instanceof BaseNewsViewHolder && ((BaseNewsViewHolder) holder).getContentId() == news.getContentId()) {
                ((BaseNewsViewHolder) holder).refreshSocialUI(news);
                // Stops at the first matching row; other copies of the same article are not
                // refreshed.
                return;
            }
        }
    }

    public final void showErrorView() {
        // The footer is hidden so the error view is the only state shown at the list's bottom.
        mLoadListViewProxy.hideFooter();
        View view = errorView();
        view.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.str_news_error_text);
        view.findViewById(R.id.btn_retry).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_net_setting).setVisibility(View.VISIBLE);
        // Codes 1 and 2 select the retry and network-settings actions in CollectionsClickListener.
        view.findViewById(R.id.btn_retry).setOnClickListener(new CollectionsClickListener(this, 1));
        view.findViewById(R.id.btn_net_setting).setOnClickListener(new CollectionsClickListener(this, 2));
        view.setVisibility(View.VISIBLE);
    }

    public final void showEmptyView() {
        // The same inflated view is reused for the empty state, with the retry and settings
        // buttons hidden.
        mLoadListViewProxy.hideFooter();
        View view = errorView();
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.ic_news_empty);
        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.history_empty_msg);
        view.findViewById(R.id.btn_retry).setVisibility(View.GONE);
        view.findViewById(R.id.btn_net_setting).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    public final void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public final void hideEmptyView() {
        hideErrorView();
    }

    private View errorView() {
        if (mErrorView == null) {
            // Inflated into the RecyclerView's parent at full size so it covers the list. It is
            // created on the first call and reused afterward.
            ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
            mErrorView = LayoutInflater.from(this).inflate(R.layout.layout_request_error, parent, false);
            parent.addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mErrorView;
    }

    private void refreshEditUI() {
        // The menu may not exist yet, for example during the first load. Until then, edit-state
        // updates are skipped.
        if (menuEdit == null) {
            return;
        }
        boolean editing = mAdapter.isEditing();
        menuEdit.setTitle(editing ? R.string.collection_edit_done : R.string.collection_edit);
        vBottomViews.setVisibility(editing ? View.VISIBLE : View.GONE);
        int count = mAdapter.getSelections().size();
        // With 3 selected, the label is formatted with 3 and the button is enabled. With 0, the
        // plain label shows and the button is disabled.
        tvDelete.setText(count > 0 ? getString(R.string.collection_delete_format, count) : getString(R.string.collection_delete));
        tvDelete.setEnabled(count > 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_collection, menu);
        menuEdit = menu.findItem(R.id.action_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Edit mode cannot be entered on an empty list, but the click is still consumed.
            if (mArticles.size() > 0) {
                mAdapter.setEditing(!mAdapter.isEditing());
                refreshEditUI();
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful result for request 100, the login strip is checked again and the list
        // reloads from page one.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshLoginView();
            fetchArticles(true);
        }
    }

    // ------------------------------------------------------------------ item clicks

    /** A tap on an article row: in edit mode it toggles its selection, otherwise it opens it. */
    @Override
    public void onChannelClick(View view, long contentId) {
        // Linear search by content id. A tap on an id no longer in the list is ignored.
        News news = null;
        for (News it : mArticles) {
            if (it.getContentId() == contentId) {
                news = it;
                break;
            }
        }
        if (news == null) {
            return;
        }
        if (mAdapter.isEditing()) {
            Set<Long> selections = mAdapter.getSelections();
            // Toggles the selection: remove returns false when the id was not selected, and then
            // it is added.
            if (!selections.remove(contentId)) {
                selections.add(contentId);
            }
            refreshEditUI();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Outside edit mode the article opens, with COLLECTION as the read source.
        AdEventHelper.openArticle(this, news, null, StatisticsAPI.ReadSource.COLLECTION, false, null, null);
    }

    /**
     * The remaining ChannelActionListener callbacks have nothing to do on this screen.
     */
    @Override
    public void onDeleteClick(View view, long contentId) {
    }

    @Override
    public void onChannelAdded(long id) {
    }

    @Override
    public void onChannelRemoved(long id) {
    }

    @Override
    public void onChannelSelected(long id) {
    }

    @Override
    public void onEditDone() {
    }
}
