/*
 * Layout that pages through a list of entries; EntryPagerAdapter reads entries from here to build
 * pages for viewPager, shown alongside the IndicatorView pageCallback.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import indicator.IndicatorView;
import com.xb.topnews.net.bean.InterfaceConfig;

public final class EntryPagerView extends LinearLayout {

    public IndicatorView pageCallback;
    public InterfaceConfig.Entry[] entries;

    public EntryPagerAdapter adapter;
    public ViewPager viewPager;

    public EntryPagerView(Context context) {
        super(context);
    }
}
