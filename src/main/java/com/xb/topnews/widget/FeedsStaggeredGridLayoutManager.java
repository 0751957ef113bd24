package com.xb.topnews.widget;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calvedor.app.NewsApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The staggered grid of the short-video feed; like {@link FeedsLinearLayoutManager}, a layout pass
 * that fails with IndexOutOfBoundsException is reported as an analytics event instead of crashing.
 */
public class FeedsStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public FeedsStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, and the layout is left as far as this pass
        // got. Any other exception still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Bundle bundle = new Bundle();
            // getMessage may be null, and putString stores the null as it is.
            bundle.putString("message", e.getMessage());
            bundle.putString("tostring", e.toString());
            FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, "IndexOutOfBounds");
            e.printStackTrace();
        }
    }
}
