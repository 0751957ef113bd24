/*
 * Adds a load-more footer to a ListView or RecyclerView and runs it as a small state machine: 0
 * tap to load, 1 loading, 2 end of data, 3 hidden. Scroll callbacks call startLoading when the
 * last visible position nears the end, and only state 0 moves to 1 and calls loadListener.onLoad.
 * The owner then calls showTapToLoad, ensureTapState, showEndText or hideFooter to move the state
 * on. ListView scroll events are also passed on to every entry in scrollListeners.
 */
package app.reward2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class LoadMoreFooter implements AbsListView.OnScrollListener {
    public final View footerView;
    public final ProgressBar progressBar;
    public final TextView footerText;
    /**
     * Starts at 0, but both constructors end with hideFooter, which leaves 3, so no scroll starts
     * a load until showTapToLoad or ensureTapState sets 0.
     */
    public int footerState;
    /**
     * Raw list; each entry is cast to AbsListView.OnScrollListener when an event arrives, so any
     * other type throws ClassCastException.
     */
    public final ArrayList scrollListeners;
    public LoadCallback loadListener;
    /**
     * How many positions before the last one loading may start; 0 waits for the final position.
     */
    public int threshold = 0;
    public String statusText = null;

    public LoadMoreFooter(ListView listView) {
        scrollListeners = new ArrayList<>();

        footerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.load_listview_footer, listView, false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.iv_progress);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        // Tapping the footer is handled by ViewClickRouter with this footer and code 20.
        footerView.setOnClickListener(new ViewClickRouter(this, 20));

        listView.addFooterView(footerView);
        // Replaces any scroll listener the list already had; other listeners belong in
        // scrollListeners.
        listView.setOnScrollListener(this);
        measureView(footerView);

        hideFooter();
    }

    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so a fixed width is measured exactly
        // while MATCH_PARENT and WRAP_CONTENT leave the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = p.height;
        // A positive layout height such as 48 is measured EXACTLY at 48; otherwise the height is
        // unconstrained. The measured size can then be read before layout.
        if (height > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Object itemListener;
        Iterator iter = scrollListeners.iterator();
        while (iter.hasNext()) {
            itemListener = iter.next();
            ((AbsListView.OnScrollListener) itemListener).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        Object itemListener;
        // Once the end text is shown (state 2), scrolling no longer tries to load.
        if (view != null && footerState != 2) {
            // A ListView count includes footer rows: 20 items plus the footer give a last index of
            // 20, so threshold 0 fires once position 20 is visible and threshold 2 fires from
            // position 18.
            int itemsLastIndex = view.getCount() - 1;
            int lastVisibleItem = view.getLastVisiblePosition();
            if (lastVisibleItem >= (itemsLastIndex - threshold)) {
                startLoading();
            }
        }
        Iterator iter = scrollListeners.iterator();
        while (iter.hasNext()) {
            itemListener = iter.next();
            ((AbsListView.OnScrollListener) itemListener).onScrollStateChanged(view, scrollState);
        }
    }

    public final void hideFooter() {
        // While loading nothing changes, so a load in progress keeps its progress bar.
        if (footerState != 1) {
            footerState = 3;
            this.progressBar.setVisibility(View.GONE);
            this.footerView.setVisibility(View.GONE);
        }
    }

    public final void startLoading() {
        // Only the tap state can start a load, so repeated scroll events or taps call onLoad once
        // per load.
        if (footerState == 0) {
            footerState = 1;
            this.progressBar.setVisibility(View.VISIBLE);
            footerText.setText(R.string.pull_to_refresh_end_refreshing_label);
            footerState = 1;

            LoadCallback loadListener = this.loadListener;
            if (loadListener != null) {
                loadListener.onLoad();
            }
        }
    }

    public final void ensureTapState() {
        // The end-of-data state is kept; every other state becomes tap to load.
        if (footerState != 2) {
            showTapToLoad();
        }
    }

    public final void showEndText() {
        footerState = 2;
        this.footerView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        if (null != statusText) {
            footerText.setText(statusText);
        } else {
            footerText.setText(R.string.pull_to_refresh_end);
        }
    }

    public final void showTapToLoad() {
        // When already in state 0 there is nothing to redo.
        if (footerState != 0) {
            footerState = 0;
            this.footerView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            footerText.setText(R.string.pull_to_refresh_tap_label);
        }
    }

    /**
     * RecyclerView 版本的构造函数
     * @param recyclerView 目标RecyclerView
     * @param layoutManager RecyclerView的布局管理器
     */
    public LoadMoreFooter(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        // Works like the ListView constructor, except that the footer is inflated against the
        // RecyclerView only for layout params and is not added to it, and scrolling is handled by
        // a LoadMoreScrollListener that holds the layout manager.
        this.scrollListeners = new ArrayList<>();

        // 1. 加载并配置Footer View
        this.footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.load_listview_footer, recyclerView, false);
        this.progressBar = (ProgressBar) footerView.findViewById(R.id.iv_progress);
        this.footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerView.setOnClickListener(new ViewClickRouter(this, 20));

        // 2. 为RecyclerView设置滚动监听
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));

        // 3. 测量并初始化Footer状态
        measureView(footerView);
        hideFooter();
    }
}
