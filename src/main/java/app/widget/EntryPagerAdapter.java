/*
 * Splits the entries of an EntryPagerView into pages of eight for a pager with an indicator. The
 * page count and each page's view are worked out from owner.entries when asked for, so the owner's
 * array must be set before the pager requests pages. Each page is a new vertical
 * PersonalNavigationEntryView in PAGE style with its own PersonalEntryClickListener.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.soloader.BannerPageBinder;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.InterfaceConfig;
import com.xb.topnews.ui.PersonalNavigationEntryView;

import java.util.Arrays;

public final class EntryPagerAdapter extends BannerPageBinder {

    public final EntryPagerView owner;

    public EntryPagerAdapter(EntryPagerView owner) {
        this.owner = owner;
    }

    /** The indicator's adapter, built over this one by the base class. */
    @Override
    public indicator.IndicatorAdapter getIndicatorAdapter() {
        return (indicator.IndicatorAdapter) ֈ;
    }

    /** The pager's adapter, built over this one by the base class. */
    @Override
    public androidx.viewpager.widget.PagerAdapter getPagerAdapter() {
        return (androidx.viewpager.widget.PagerAdapter) ՠ;
    }

    @Override
    public final int ԩ() {
        // Page count is the entry count divided by eight, rounded up: 17 entries give ceil(2.125)
        // = 3 pages, and an empty array gives 0.
        return (int) Math.ceil(owner.entries.length * 1F / 8);
    }

    @Override
    public final View Ԫ(int position, ViewGroup container) {
        // The last page takes what remains: with 17 entries, position 2 copies index 16 up to
        // min(24, 17) = 17, so it holds a single entry.
        int end = Math.min((position + 1) * 8, owner.entries.length);
        final InterfaceConfig.Entry[] entries = Arrays.copyOfRange(owner.entries, position * 8, end);
        PersonalNavigationEntryView view = new PersonalNavigationEntryView(container.getContext());
        view.entryClickListener = new PersonalEntryClickListener(view);
        view.setOrientation(LinearLayout.VERTICAL);
        view.updateEntries(InterfaceConfig.ActivityEntry.Style.PAGE, entries, 4);
        return view;
    }

    @Override
    public final View ԫ(View convertView, ViewGroup container) {
        // Reuses the given indicator item when there is one; otherwise gets one from ViewHelpers
        // with the pageitem_personal_activity_indicator layout.
        return convertView == null
                ? ViewHelpers.ԭ(container, R.layout.pageitem_personal_activity_indicator, container, false)
                : convertView;
    }
}
