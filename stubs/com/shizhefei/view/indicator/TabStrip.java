// Stand-in for the shizhefei ViewPagerIndicator library: the tab row that both indicator views show.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;

final class TabStrip extends LinearLayout {
    Indicator owner;
    Indicator.IndicatorAdapter adapter;
    Indicator.OnItemSelectedListener itemListener;
    ViewPager.PageTransformer transformer;
    int current = -1;
    int previous = -1;
    boolean splitAuto = true;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { rebuild(); }
    };

    TabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    void setAdapter(Indicator.IndicatorAdapter a) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = a;
        if (a != null) a.registerDataSetObserver(observer);
        rebuild();
    }

    void rebuild() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        removeAllViews();
        if (adapter == null) return;
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            View tab = adapter.getView(i, i < old.length ? old[i] : null, this);
            final int index = i;
            tab.setOnClickListener(v -> select(index, true));
            LayoutParams lp = splitAuto ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        if (current >= n) current = n - 1;
        if (current < 0 && n > 0) current = 0;
        applySelection();
    }

    void select(int item, boolean notify) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) return;
        previous = current;
        current = item;
        applySelection();
        if (notify && itemListener != null) itemListener.onItemSelected(item, getChildAt(item), previous);
    }

    void applySelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setSelected(i == current);
            if (transformer != null) transformer.transformPage(v, i == current ? 1f : 0f);
        }
    }
}
