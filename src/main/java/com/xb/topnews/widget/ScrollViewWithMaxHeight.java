/*
 * Caps this scroll view's height at maxHeight when one is set, with -1 meaning no cap. onMeasure
 * clamps the parent's offered height, turns it into an AT_MOST spec and also writes it into the
 * layout params.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewWithMaxHeight extends ScrollView {


    /**
     * Pixel cap on measured height; -1 leaves the parent's offered size unchanged.
     */
    public int maxHeight = -1;

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            int mMaxHeight = maxHeight;
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: parent offers 800 and maxHeight is 500, so the view measures at most 500.
            if (mMaxHeight != -1 && height > mMaxHeight) {
                height = mMaxHeight;
            }

            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

            getLayoutParams().height = height;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if the layout params are absent, so measuring always proceeds, with the
            // capped spec once it has been built.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}
