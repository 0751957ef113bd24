/*
 * Grid view that reports the full height of all its rows so it can sit inside a scrolling parent.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScrollView
        extends GridView {

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int expandSpec, int bitmap) {
        int finalScrollMode = MeasureSpec.AT_MOST;
        // MeasureSpec keeps its mode in the top two bits, so the largest size fitting the
        // remaining bits is used as an AT_MOST bound, replacing whatever height spec the parent
        // passed.
        super.onMeasure(expandSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4, finalScrollMode));
    }
}
