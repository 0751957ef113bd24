/*
 * Linear layout manager for feeds that catches IndexOutOfBoundsException thrown while laying out
 * children instead of letting it crash. The exception's message and string form are packed into a
 * Bundle and passed, with the label "IndexOutOfBounds", to the analytics instance's Ϳ method
 * before the stack trace is printed.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvedor.app.NewsApplication;

public class FeedsLinearLayoutManager extends LinearLayoutManager {
    public FeedsLinearLayoutManager(Context context) {
        super(context);
    }

    public FeedsLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FeedsLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If this throws, the pass ends early and whatever children super had placed before
            // the throw stay as they are.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Bundle bundle = new Bundle();
            // Both keys are filled; getMessage may be null, while toString always carries the
            // class name.
            bundle.putString("message", e.getMessage());
            bundle.putString("tostring", e.toString());
            FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(bundle, "IndexOutOfBounds");
            e.printStackTrace();
        }
    }
}
