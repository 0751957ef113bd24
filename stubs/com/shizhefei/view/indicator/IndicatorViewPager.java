// Stand-in for the shizhefei ViewPagerIndicator library: IndicatorViewPager, which keeps an Indicator and a
// ViewPager on the same page and feeds both from one adapter.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorViewPager {
    public final Indicator indicatorView;
    public final ViewPager viewPager;
    private IndicatorPagerAdapter adapter;

    public interface IndicatorPagerAdapter {
        Indicator.IndicatorAdapter getIndicatorAdapter();
        PagerAdapter getPagerAdapter();
        void notifyDataSetChanged();
    }

    /** Adapter whose pages are plain views. */
    public abstract static class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {
        private final Indicator.IndicatorAdapter tabs = new Indicator.IndicatorAdapter() {
            @Override public int getCount() { return IndicatorViewPagerAdapter.this.getCount(); }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };
        private final PagerAdapter pages = new PagerAdapter() {
            @Override public int getCount() { return IndicatorViewPagerAdapter.this.getCount(); }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages never get a recycled view here, because convertView is always null. The
                // library's adapter passes destroyed page views back in as convertView.
                View v = getViewForPage(position, null, container);
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
            @Override public int getItemPosition(@NonNull Object object) { return IndicatorViewPagerAdapter.this.getItemPosition(object); }
        };

        public abstract int getCount();
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);
        public abstract View getViewForPage(int position, View convertView, ViewGroup container);
        public int getItemPosition(Object object) { return PagerAdapter.POSITION_UNCHANGED; }

        @Override public Indicator.IndicatorAdapter getIndicatorAdapter() { return tabs; }
        @Override public PagerAdapter getPagerAdapter() { return pages; }
        @Override public void notifyDataSetChanged() {
            tabs.notifyDataSetChanged();
            pages.notifyDataSetChanged();
        }
    }

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener((position, view, pre) -> viewPager.setCurrentItem(position, false));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int p, float o, int px) { indicatorView.onPageScrolled(p, o, px); }
            @Override public void onPageSelected(int p) { indicatorView.setCurrentItem(p, true); }
            @Override public void onPageScrollStateChanged(int s) { indicatorView.onPageScrollStateChanged(s); }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
    }

    public IndicatorPagerAdapter getAdapter() { return adapter; }
    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }
    public int getCurrentItem() { return viewPager.getCurrentItem(); }
}
