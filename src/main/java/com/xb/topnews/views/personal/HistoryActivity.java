/*
 * Shows reading history in a RecyclerView under sticky day headers, with an edit mode for
 * selecting and deleting entries, clear-all, likes, and opening articles or adverts. The presenter
 * delivers a ListWrapper<History> through setData, which refills mHistories in place and rebuilds
 * mDayReadMap. Both are the same instances handed to HistoryAdapter in onCreate, so the adapter
 * sees changes once a notify call runs. The editing flag and the selections live in the adapter,
 * and refreshEditUI mirrors them onto the toolbar item and the bottom delete bar. Listener objects
 * built in setListener and the dialogs are given this activity.
 */
package com.xb.topnews.views.personal;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.facebook.imageutils.ArrayHelpers;
import com.thtopnews.app.R;
import com.calvedor.app.ActivityRouter;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.adapter.HistoryAdapter;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.History;
import com.xb.topnews.net.bean.ListWrapper;
import com.xb.topnews.net.bean.News;

import derson.com.multipletheme.colorUi.widget.ColorRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.reward2.LoadMoreFooter;

import imageload.ImpressionStatsQueue;

import app.adcache.AdClickTracker;

import personalpages.HistoryDeleteDialogListener;
import personalpages.HistoryClickListener;
import personalpages.HistoryScrollListener;
import personalpages.HistoryLikeCallback;
import personalpages.MenuItemClickListener;
import personalpages.HistoryView;
import personalpages.HistoryPresenter;
import personalpages.PlaceholderCallbackAlt;

import ad.mediation.SspNativeAd;

import app.ads.MultiTypeCallback;

import app.advert.stat.AdvertReadSource;
import app.advert.stat.CommentApi;

import app.dispatch4.CallbackDispatcher;

import app.share.ShareDispatcher;

import sharebase.FacebookShareCallbackManager;

public class HistoryActivity extends MvpLceSwipeActivity<ListWrapper<History>, HistoryView, HistoryPresenter> implements HistoryView, RecyclerView.OnItemTouchListener {

    /**
     * Owns the editing flag and the set of selected content ids; its list and map arguments are
     * shared with this activity.
     */
    public HistoryAdapter mAdapter;
    /**
     * Draws the day headers from the adapter; onTouchEvent asks it which header lies under a
     * touch.
     */
    private StickyHeaderDecoration decor;

    private ColorRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    public TextView tvDelete;
    private LoadMoreFooter mLoadListViewProxy;
    private Toolbar toolbar;
    private MenuItem menuEdit;

    /**
     * Created once in onCreate and only cleared and refilled afterwards, so the adapter's
     * reference to it stays valid.
     */
    private List<History> mHistories;
    /**
     * Number of history entries per dayOfCreate() value; entries with a negative day are not
     * counted. The same map instance is held by the adapter.
     */
    private Map<Integer,Integer> mDayReadMap;
    private View vBottomViews;
    /**
     * Only read here: onActivityResult forwards results to it as a FacebookShareCallbackManager,
     * and onDestroy releases it and sets it to null.
     */
    public ShareDispatcher mShareCallbackManager;

    /**
     * Scans only the on-screen layout positions for a BaseNewsViewHolder with the same content id
     * and refreshes its social UI from article, stopping at the first match; rows off screen are
     * not touched.
     */
    public final void changeArticleViewHolder(News article) {
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        RecyclerView.ViewHolder holder;
        for (int i = firstPosition; i <= lastPosition; i++) {
           holder = mRecyclerView.findViewHolderForLayoutPosition(i);
            if (holder instanceof BaseNewsViewHolder ) {
                BaseNewsViewHolder articleHolder = (BaseNewsViewHolder) holder;
                if (articleHolder.getContentId() == article.getContentId()) {
                    articleHolder.refreshSocialUI(article);
                    return;
                }
            }
        }
    }

    /**
     * Returns the position of the visible entry with the given content id, or -1. The bounds check
     * skips any visible position that is not an index into mHistories, such as -1 when nothing is
     * visible.
     */
    private int findArticleViewPosition(long articleId) {
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i >= 0 && i < mHistories.size()) {
                if (mHistories.get(i).getContentId() == articleId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Searches every loaded entry, not only visible ones; the first match is returned, or null.
     * History entries are News, so they are returned directly.
     */
    public final News findContentById(long eventItem) {
        for (News it : mHistories) {
            if (it.getContentId() == eventItem) {
                return it;
            }
        }
        return null;
    }

    /**
     * For image-type items, finds the row on screen and picks its image view and first image URL,
     * which openArticle receives as sharedView and imgUrl; other types pass both as null.
     */
    public final void onNewsClicked(final News article) {
        View sharedView = null;
        String imgUrl = null;
        if (    News.ItemType.SMALL_IMG == article.getItemType() ||
                News.ItemType.SMALL_ALBUM == article.getItemType()||
                News.ItemType.BIG_ALBUM == article.getItemType() ||
                News.ItemType.FUNNY_IMG == article.getItemType()) {

            int articlePos = findArticleViewPosition(article.getContentId());
            View itemView = mLinearLayoutManager.findViewByPosition(articlePos);

            // The view id depends on the row's view type: 0 uses sdv_s_pic, 1 uses sdv_s_pics0,
            // and 2 or 16 use sdv_b_pic. Any other type leaves sharedView null.
            if (mLinearLayoutManager.getItemViewType(itemView) ==  0) {
                sharedView = itemView.findViewById(R.id.sdv_s_pic);
                if (!ArrayHelpers.֏(article.getImgList())) {
                    imgUrl = article.getImgList()[0];
                }
            } else if (mLinearLayoutManager.getItemViewType(itemView) ==  1) {
                sharedView = itemView.findViewById(R.id.sdv_s_pics0);
                if (!ArrayHelpers.֏(article.getImgList())) {
                    imgUrl = article.getImgList()[0];
                }
            } else if (mLinearLayoutManager.getItemViewType(itemView) ==  2 || mLinearLayoutManager.getItemViewType(itemView) == 16) {
                sharedView = itemView.findViewById(R.id.sdv_b_pic);

                if (!ArrayHelpers.֏(article.getImgList())) {
                    imgUrl = article.getImgList()[0];
                } else if (!ArrayHelpers.֏(article.getPics()) && null != article.getPics()[0].getLarge()) {
                    imgUrl = article.getPics()[0].getLarge().getUrl();
                }
            }
        }

        // Items with advert data open through openAdvert without the shared view, except videos,
        // which always take the article path.
        if (article.getAdvertDesc() != null && article.getItemType() != News.ItemType.VIDEO) {
            AdEventHelper.openAdvert(article, null, AdvertReadSource.HISTORY);
        }else {
            AdEventHelper.openArticle(this, article, null, StatisticsAPI.ReadSource.HISTORY, false, sharedView, imgUrl);
        }
    }

    /**
     * Updates the like flag and count on the article and redraws its row before the request is
     * sent. The old values go to HistoryLikeCallback with the article. Unliking at a count of 0
     * stays at 0 rather than -1.
     */
    public final void postLike(final News article, boolean likeStatus) {
        boolean oldLiked = article.isLiked();
        int oldLikedNum = article.getLikedNum();
        article.setLiked(likeStatus);
        if (likeStatus) {
            article.setLikedNum(article.getLikedNum() + 1);
        } else {
            article.setLikedNum(Math.max(article.getLikedNum() - 1, 0));
        }

        changeArticleViewHolder(article);

        CommentApi.likeArticle(article, likeStatus, new HistoryLikeCallback(this, article, oldLiked,oldLikedNum));
    }

    /**
     * Rebuilds the counts from scratch; for example, days 5, 5, 7 and -1 give {5: 2, 7: 1}.
     */
    private void refreshDayReadMap() {
        mDayReadMap.clear();
        for (History it : mHistories) {
            int dayOfCreate = it.dayOfCreate();
            if (dayOfCreate >= 0) {
                if (mDayReadMap.containsKey(dayOfCreate)) {
                    int num = mDayReadMap.get(dayOfCreate);
                    num++;
                    mDayReadMap.put(dayOfCreate, num);
                } else {
                    mDayReadMap.put(dayOfCreate, 1);
                }
            }
        }
    }

    /**
     * Needs menuEdit, so it only works after onCreateOptionsMenu. In edit mode, delete is enabled
     * and shows the selection count in the primary colour only when something is selected;
     * otherwise it shows the plain label in the theme's secondary colour. Leaving edit mode drops
     * the selections and hides the bottom bar.
     */
    private void refreshEditUI() {
        if (mAdapter.isEditing()) {
            menuEdit.setTitle(R.string.collection_edit_done);
            Set<Long> articleIds = mAdapter.getSelections();
            if (articleIds.size() > 0) {
                tvDelete.setText(getString(R.string.collection_delete_format, articleIds.size()));
                tvDelete.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvDelete.setEnabled(true);
            } else {
                tvDelete.setText(R.string.collection_delete);
                // Resolves textcolor_second from the current theme and falls back to the colour
                // resource when the attribute is absent; the TypedArray is recycled at once.
                TypedArray ta = obtainStyledAttributes(new int[]{R.attr.textcolor_second});
                int color = ta.getResourceId(0, R.color.textcolor_second);
                ta.recycle();
                tvDelete.setTextColor(getResources().getColor(color));
                tvDelete.setEnabled(false);
            }

            vBottomViews.setVisibility(View.VISIBLE);

        } else {
            mAdapter.clearSelections();
            menuEdit.setTitle(R.string.collection_edit);
            vBottomViews.setVisibility(View.GONE);
            mAdapter.setEditing(false);
            tvDelete.setText(R.string.collection_delete);
            TypedArray ta = obtainStyledAttributes(new int[]{R.attr.textcolor_second});
            int color = ta.getResourceId(0, R.color.textcolor_second);
            ta.recycle();
            tvDelete.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Must run after the adapter, tvDelete and the load-more footer exist, which is why onCreate
     * calls it last.
     */
    private void setListener() {
        mAdapter.setOnItemClickListener(new CallbackDispatcher(this, 21));
        mAdapter.setOnImageClickListener(new PlaceholderCallbackAlt());
        findViewById(R.id.tv_clear_all).setOnClickListener(new HistoryClickListener(this, 0));
        tvDelete.setOnClickListener(new HistoryClickListener(this, 1));

        mLoadListViewProxy.loadListener = new MultiTypeCallback(this,21);

        HistoryScrollListener scrollListener = new HistoryScrollListener();
        scrollListener.isScrolling = false;
        mRecyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * Only asks for confirmation: the positive button goes to HistoryDeleteDialogListener with
     * code 1, and cancel just dismisses.
     */
    public final void showClearDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.history_clear_all_msg)
                .setPositiveButton(R.string.sure, new HistoryDeleteDialogListener(this, 1))
                .setNegativeButton(R.string.cancel,null).show();
    }

    /**
     * The message is filled with the selection count, so three selected entries put 3 into the
     * format; code 0 sets this dialog apart from clear-all.
     */
    public final void showDeleteDialog() {
        Set<Long> articleIds = mAdapter.getSelections();
        new AlertDialog.Builder(this).setMessage(getString(R.string.history_delete_msg_format, articleIds.size()))
                .setPositiveButton(R.string.sure, new HistoryDeleteDialogListener(this, 0))
                .setNegativeButton(R.string.cancel,null).show();
    }

    //弹出PopMenu
    public final void showMomentsMenu(View anchor, long momentsId) {
        PopupMenu popup = new PopupMenu(this, anchor);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_moments_options, popup.getMenu());

        popup.setOnMenuItemClickListener(new MenuItemClickListener());

        popup.show();
    }

    /**
     * Claims only touches that hit no child view, so those reach onTouchEvent; touches on rows
     * pass through to them.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View childViewUnder = rv.findChildViewUnder(e.getX(), e.getY());
        return childViewUnder == null;
    }

    /**
     * When the finger lifts, asks the decoration for a header view under the point and toasts its
     * text if it is a TextView.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_UP){
            View header = decor.findHeaderViewUnder(e.getX(), e.getY());
            if(header instanceof TextView){
                TextView headerTv = (TextView) header;
                Toast.makeText(this,headerTv.getText() + " clicked",Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void loadFinished() {
        mLoadListViewProxy.showEndText();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @NonNull
    @Override
    public View getContentView() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public String getScreenName() {
        return "personal_history";
    }

    @Override
    public void loadCompleted() {
        mLoadListViewProxy.ensureTapState();

    }

    private boolean themeDark = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareCallbackManager != null) {
            ((FacebookShareCallbackManager) mShareCallbackManager).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * setTheme follows super.onCreate but comes before setContentView, so the layout inflates with
     * the swipe-back theme. The adapter needs presenter.advertMap, which createPresenter fills,
     * and the decoration and footer need the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_SwipBack);

        setContentView(R.layout.activity_history);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (ColorRecyclerView) findViewById(R.id.recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mDayReadMap = new HashMap<>();
        mHistories = new ArrayList<>();
        // The adapter receives the same map and list that this activity refills, plus the
        // presenter's advert map.
        mAdapter = new HistoryAdapter(mDayReadMap,mHistories, presenter.advertMap);

        decor = new StickyHeaderDecoration(mAdapter);

        mRecyclerView.setAdapter(mAdapter);
        // Index 0 puts the header decoration first in the decoration order.
        mRecyclerView.addItemDecoration(decor,0);

        mLoadListViewProxy = new LoadMoreFooter(mRecyclerView,mLinearLayoutManager);
        mLoadListViewProxy.threshold = 1;

        mAdapter.setFooterView(mLoadListViewProxy.footerView);

        vBottomViews = findViewById(R.id.bottom_views);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        // The delete bar stays hidden until edit mode turns on.
        vBottomViews.setVisibility(View.GONE);

        setListener();
    }

    /**
     * Any advert load redraws the whole list; the adapter holds the presenter's advert map.
     */
    @Override
    public void onAdLoaded(SspNativeAd ssNativeAd) {
        ssNativeAd.ad.getPlacementId();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(SspNativeAd ssNativeAd, int error, String message) {
    }

    @Override
    public void onAdClicked(SspNativeAd nativeAd) {
        // 广告点击事件统计
        AdClickTracker.recordClick(nativeAd.ad);

        nativeAd.ad.getId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_collection, menu);
        // Kept so refreshEditUI can retitle the edit item.
        menuEdit = menu.findItem(R.id.action_edit);

        return true;
    }

    /**
     * Refills the list in place, recounts days, and forces edit mode off when ArrayHelpers.֏ holds
     * for the new list. The last list index is passed as a disabled position, so 12 entries give
     * position 11, and an empty list gives -1.
     */
    public void setData(ListWrapper<History> data) {
        mHistories.clear();
        mHistories.addAll(Arrays.asList(data.getList()));
        refreshDayReadMap();
        if (ArrayHelpers.֏(data.getList())) {
            mAdapter.setEditing(false);
        }

        HashSet<Integer> disablePositions = new HashSet<>();
        disablePositions.add(data.getList().length-1);
        mRecyclerView.setDisablePostions(disablePositions);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggling only happens when history is non-empty, but the item is consumed either way;
        // the notify and requestLayout redraw rows for the new mode.
        if (item.getItemId() == R.id.action_edit) {
            if (mHistories.size() > 0) {
                boolean editing = !mAdapter.isEditing();
                mAdapter.setEditing(editing);
                refreshEditUI();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.requestLayout();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The share manager is released before super.onDestroy runs.
        if (mShareCallbackManager != null) {
            ((FacebookShareCallbackManager) mShareCallbackManager).release();
            mShareCallbackManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flushes queued impression stats whenever the screen leaves the foreground.
        ImpressionStatsQueue.getInstance().sendQueuedStats(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getApplicationContext();
        // The font scale is read again on each resume and handed to the adapter.
        float fontScale = AdEventHelper.getFontScale();
        if (mAdapter != null) {
            mAdapter.setFontScale(fontScale);
        }

    }

    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();

        if (mRecyclerView != null) {
            // When more than 10 rows down, jumps to row 10 first so the smooth scroll covers at
            // most 10 rows; for example, from row 200 it jumps to 10 and then animates to 0.
            if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 10) {
                mRecyclerView.scrollToPosition(10);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void removeSelectionSuccess() {
        refreshDayReadMap();
        mAdapter.clearSelections();
        mAdapter.notifyDataSetChanged();
        refreshEditUI();
    }

    @Override
    public HistoryPresenter createPresenter() {
        // Gives the presenter an empty advert map, which onCreate later shares with the adapter.
        HistoryPresenter presenter = new HistoryPresenter();
        presenter.advertMap = new HashMap<>();
        return presenter;
    }

    /**
     * The presenter delivers the loaded data untyped; it is always a ListWrapper<History>.
     */
    @Override
    public void setData(Object data) {
        setData((ListWrapper<History>) data);
    }
}
