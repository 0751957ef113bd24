// Stand-in for the shizhefei ViewPagerIndicator library: FixedIndicatorView, tabs sharing the width.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;

public class FixedIndicatorView extends FrameLayout implements Indicator {
    final TabStrip strip;

    public FixedIndicatorView(Context context) { this(context, null); }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new TabStrip(context);
        strip.owner = this;
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSplitAuto(boolean split) { strip.splitAuto = split; strip.rebuild(); }
    @Override public void setAdapter(IndicatorAdapter adapter) { strip.setAdapter(adapter); }
    @Override public IndicatorAdapter getIndicatorAdapter() { return strip.adapter; }
    @Override public void setOnItemSelectListener(OnItemSelectedListener l) { strip.itemListener = l; }
    @Override public void setOnTransitionListener(ViewPager.PageTransformer t) { strip.transformer = t; strip.applySelection(); }
    @Override public void setCurrentItem(int item) { setCurrentItem(item, true); }
    @Override public void setCurrentItem(int item, boolean anim) { strip.select(item, false); }
    @Override public int getCurrentItem() { return strip.current; }
    @Override public int getPreSelectItem() { return strip.previous; }
    @Override public View getItemView(int item) { return strip.getChildAt(item); }
    /**
     * This stub does nothing here. The library uses page offsets to slide its scroll bar and blend
     * the tab colours between pages.
     */
    @Override public void onPageScrolled(int position, float offset, int offsetPixels) {}
    @Override public void onPageScrollStateChanged(int state) {}
}
