// Stand-in for the shizhefei ViewPagerIndicator library: ScrollIndicatorView, a horizontally scrolling tab
// strip. Field ހ is the page-scroll state and Ϳ(position) scrolls the tab into view (the names the decompiled
// callers use).
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import androidx.viewpager.widget.ViewPager;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    final TabStrip strip;
    public int ހ;

    public ScrollIndicatorView(Context context) { this(context, null); }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context);
        strip.owner = this;
        strip.splitAuto = false;
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSplitAuto(boolean split) {
        strip.splitAuto = split;
        setFillViewport(split);
        strip.rebuild();
    }

    /** Scrolls so that the tab at position is centred. */
    public void Ϳ(int position) {
        View tab = strip.getChildAt(position);
        if (tab == null) return;
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, x), 0);
    }

    @Override public void setAdapter(IndicatorAdapter adapter) { strip.setAdapter(adapter); }
    @Override public IndicatorAdapter getIndicatorAdapter() { return strip.adapter; }
    @Override public void setOnItemSelectListener(OnItemSelectedListener l) { strip.itemListener = l; }
    @Override public void setOnTransitionListener(ViewPager.PageTransformer t) { strip.transformer = t; strip.applySelection(); }
    @Override public void setCurrentItem(int item) { setCurrentItem(item, true); }
    @Override public void setCurrentItem(int item, boolean anim) { strip.select(item, false); if (ހ == 0) Ϳ(item); }
    @Override public int getCurrentItem() { return strip.current; }
    @Override public int getPreSelectItem() { return strip.previous; }
    @Override public View getItemView(int item) { return strip.getChildAt(item); }
    /**
     * This stub does nothing here; the library scrolls the tab strip along with the page offset.
     */
    @Override public void onPageScrolled(int position, float offset, int offsetPixels) {}
    @Override public void onPageScrollStateChanged(int state) { ހ = state; }
}
