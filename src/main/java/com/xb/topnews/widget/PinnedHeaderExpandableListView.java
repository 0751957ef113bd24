package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the title of the group at the top pinned while its rows
 * scroll under it; the next group's title pushes it up. The header view comes from the
 * {@link OnHeaderUpdateListener}, which also binds it to the group shown.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** Makes the pinned header and binds it to a group. */
    public interface OnHeaderUpdateListener {
        View createHeader();

        /** @param group the group the header shows now; may be out of the adapter's range */
        void updateHeader(View headerView, int group);
    }

    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    private OnScrollListener mScrollListener;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        // The list listens to itself, so the header follows every scroll whatever listener callers
        // set.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so this list stays the real listener. The caller's listener is only
        // kept here and gets its calls forwarded from onScroll and onScrollStateChanged.
        mScrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // A null listener drops the header, and zero sizes keep refreshHeader from using stale
        // sizes.
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.createHeader();
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        // Binds at once, so the header is right before the first scroll.
        listener.updateHeader(mHeaderView, firstVisibleGroupPos);
        // requestLayout makes onMeasure size the new header. The header is drawn in dispatchDraw,
        // hence the invalidate.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // A positive layout height is used exactly. Wrap, match or missing params let the header
        // take its own height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The header always spans the full measured width of the list.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        mHeaderView.measure(widthSpec, heightSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Keeps the top that refreshHeader gave, which is negative while the header is pushed up,
        // so a relayout does not snap it back to 0.
        int delta = mHeaderView.getTop();
        mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE) {
            // The header is not a child. Drawing it after the rows puts it on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /** Binds the header to the first visible group and moves it up when the next group comes. */
    protected void refreshHeader() {
        if (mHeaderView == null || mHeaderUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // The row after the first visible one tells whether the next group's title is coming up.
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));

        if (group == firstVisibleGroupPos + 1) {
            // This is the second visible row, the title at pos.
            View view = getChildAt(1);
            if (view == null) {
                return;
            }
            // Example: header 40 px, next title top 25 px, so delta 15. The header is laid out
            // from -15 to 25, its bottom touching that title.
            if (view.getTop() <= mHeaderHeight) {
                int delta = mHeaderHeight - view.getTop();
                mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
            } else {
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            }
        } else {
            // Any other case keeps the header pinned at the very top.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }
        // Binds on every scroll call, even when the group has not changed.
        mHeaderUpdateListener.updateHeader(mHeaderView, firstVisibleGroupPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no rows to read positions from.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
