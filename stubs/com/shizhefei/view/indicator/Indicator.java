// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator): the Indicator
// contract shared by its tab strips.
package com.shizhefei.view.indicator;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import java.util.LinkedHashSet;
import java.util.Set;

public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);
    IndicatorAdapter getIndicatorAdapter();
    void setOnItemSelectListener(OnItemSelectedListener listener);
    void setOnTransitionListener(ViewPager.PageTransformer transformer);
    void setCurrentItem(int item);
    void setCurrentItem(int item, boolean anim);
    int getCurrentItem();
    int getPreSelectItem();
    View getItemView(int item);
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageScrollStateChanged(int state);

    interface OnItemSelectedListener {
        void onItemSelected(int position, View selectItemView, int preSelect);
    }

    abstract class IndicatorAdapter {
        private final Set<DataSetObserver> observers = new LinkedHashSet<>();

        public abstract int getCount();
        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (DataSetObserver o : observers.toArray(new DataSetObserver[0])) o.onChanged();
        }

        public void registerDataSetObserver(DataSetObserver o) { observers.add(o); }
        public void unregisterDataSetObserver(DataSetObserver o) { observers.remove(o); }
    }
}
