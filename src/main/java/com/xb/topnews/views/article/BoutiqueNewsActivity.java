package com.xb.topnews.views.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.BoutiqueNewsWrapper;
import com.xb.topnews.net.bean.News;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.advert.stat.AdvertReadSource;
import app.advert.stat.CommentApi;
import app.reward2.LoadMoreFooter;
import app.share.ShareDispatcher;
import app.widget.NoInterestDialog;

/**
 * The articles of one boutique (a curated collection): a header with its title and subtitle and
 * the list of its articles, loaded page by page by BoutiqueNewsPresenter.
 */
public class BoutiqueNewsActivity extends MvpLceSwipeActivity<BoutiqueNewsWrapper, MvpLoadMoreView, BoutiqueNewsPresenter>
        implements MvpLoadMoreView {
    public static final String EXTRA_BOUTIQUE = "extra.boutique";

    private final StatisticsAPI.ReadSource mReadSource = StatisticsAPI.ReadSource.RECOMMEND;

    public News.NewsBoutique mBoutique;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLinearLayoutManager;
    public NewsAdapter mAdapter;
    public final List<News> mNewses = new ArrayList<>();
    public LoadMoreFooter mLoadListViewProxy;
    public TextView tvToolbarBoutiqueTitle;
    public ShareDispatcher mShareCallbackManager;

    public static Intent createIntent(Context context, News.NewsBoutique boutique) {
        Intent intent = new Intent(context, BoutiqueNewsActivity.class);
        intent.putExtra(EXTRA_BOUTIQUE, boutique);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if the presenter is created there;
        // createPresenter copies it.
        mBoutique = getIntent().getParcelableExtra(EXTRA_BOUTIQUE);
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_SwipBack);
        setContentView(R.layout.activity_boutique_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvToolbarBoutiqueTitle = (TextView) findViewById(R.id.tv_toolbar_boutique_title);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        if (mBoutique != null) {
            tvToolbarBoutiqueTitle.setText(mBoutique.getTitle());
            tvTitle.setText(mBoutique.getTitle());
            tvSubtitle.setText(mBoutique.getSubtitle());
        }
        // Starts hidden, even when a title was set above.
        tvToolbarBoutiqueTitle.setVisibility(View.GONE);
        ((AppBarLayout) findViewById(R.id.appbar)).addOnOffsetChangedListener(new BoutiqueAppBarOffsetListener(this));

        mLinearLayoutManager = new LinearLayoutManager(this);
        // mRecyclerView is only ever set by getContentView. It must have run after setContentView
        // before this line, or this call throws.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter shares mNewses. setData changes that list in place, so the list instance
        // must stay the same.
        mAdapter = new NewsAdapter(null, null, mNewses);
        mAdapter.setReadSource(mReadSource);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new NewsItemClickListener(this, 0));
        mLoadListViewProxy = new LoadMoreFooter(mRecyclerView, mLinearLayoutManager);
        mLoadListViewProxy.threshold = 1;
        mAdapter.setFooterView(mLoadListViewProxy.footerView);
        mLoadListViewProxy.loadListener = new ListPullActionListener(this, 0);

        // The first page is requested last, once the adapter, the footer and the load listener are
        // ready for it.
        presenter.loadData();
    }

    @Override
    public BoutiqueNewsPresenter createPresenter() {
        BoutiqueNewsPresenter p = new BoutiqueNewsPresenter();
        p.boutique = mBoutique;
        return p;
    }

    @NonNull
    @Override
    public View getContentView() {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        }
        return mRecyclerView;
    }

    @Override
    public void setData(Object data) {
        BoutiqueNewsWrapper wrapper = (BoutiqueNewsWrapper) data;
        // Each setData replaces the whole list. A null wrapper or a null list leaves it empty.
        mNewses.clear();
        if (wrapper != null && wrapper.getList() != null) {
            mNewses.addAll(Arrays.asList(wrapper.getList()));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadCompleted() {
        mLoadListViewProxy.ensureTapState();
    }

    @Override
    public void loadFinished() {
        mLoadListViewProxy.showEndText();
    }

    public final void changeArticleViewHolder(News news) {
        // Only the visible rows are checked. Rows off screen pick up the new state when they are
        // next bound.
        int first = mLinearLayoutManager.findFirstVisibleItemPosition();
        int last = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int position = first; position <= last; position++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
            if (holder instanceof BaseNewsViewHolder && ((BaseNewsViewHolder) holder).getContentId() == news.getContentId()) {
                ((BaseNewsViewHolder) holder).refreshSocialUI(news);
                // Only the first row with that content id is refreshed.
                break;
            }
        }
    }

    /**
     * Gives the layout position of the visible row showing contentId, or -1 when it is off screen
     * or absent. newsDataPos maps adapter positions to list indices, and out-of-range indices are
     * skipped.
     */
    final int findArticleViewPosition(long contentId) {
        int first = mLinearLayoutManager.findFirstVisibleItemPosition();
        int last = mLinearLayoutManager.findLastVisibleItemPosition();
        for (int position = first; position <= last; position++) {
            int dataPos = mAdapter.newsDataPos(position);
            if (dataPos >= 0 && dataPos < mNewses.size() && mNewses.get(dataPos).getContentId() == contentId) {
                return position;
            }
        }
        return -1;
    }

    final News findContentById(long contentId) {
        // Linear scan returning the first match, or null when the article is not in the loaded
        // list.
        for (News news : mNewses) {
            if (news.getContentId() == contentId) {
                return news;
            }
        }
        return null;
    }

    final void onNewsClicked(News news, boolean readComment) {
        // Adverts open as adverts, except video items, which open as articles.
        if (news.getAdvertDesc() != null && news.getItemType() != News.ItemType.VIDEO) {
            AdEventHelper.openAdvert(news, null, AdvertReadSource.LIST);
        } else {
            AdEventHelper.openArticle(this, news, null, mReadSource, readComment, null, null);
        }
    }

    final void postLike(News news, boolean like) {
        // The state from before this tap goes to LikeResultCallback along with the news.
        boolean preLiked = news.isLiked();
        int preLikeNum = news.getLikedNum();
        news.setLiked(like);
        // The UI changes before the server answers. For example, 5 liked becomes 6 on like and 4
        // on unlike; an unlike at 0 stays at 0.
        news.setLikedNum(like ? news.getLikedNum() + 1 : Math.max(news.getLikedNum() - 1, 0));
        changeArticleViewHolder(news);
        CommentApi.likeArticle(news, like, new LikeResultCallback(this, news, preLiked, preLikeNum));
    }

    final void showNoInteresetWindow(View view, long contentId) {
        NoInterestDialog dlg = new NoInterestDialog(this);
        dlg.listener = new NoInterestCallback(this, contentId, dlg, 0);
        dlg.show();
    }

    /**
     * position is an adapter position. It is mapped to a list index, and an index outside the list
     * is ignored.
     */
    final void removeItem(int position) {
        int dataPos = mAdapter.newsDataPos(position);
        if (dataPos >= 0 && dataPos < mNewses.size()) {
            mNewses.remove(dataPos);
            mAdapter.notifyDataSetChanged();
        }
    }
}
