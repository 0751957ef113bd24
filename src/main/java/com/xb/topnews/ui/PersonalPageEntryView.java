/*
 * Pages configured entries through a ViewPager, eight per page laid out as four columns by two
 * rows, with a page indicator below. setEntries swaps the entries field and notifies pagerAdapter,
 * whose getViewForPage slices that field for each page and hands the slice to a
 * PersonalNavigationEntryView. The adapter and the empty entries default are field initializers,
 * so both exist before the constructor's initView wires the indicator to the pager.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.InterfaceConfig;

import java.util.Arrays;

import utils.ArrayUtils;

public class PersonalPageEntryView extends LinearLayout {

  /**
   * Starts empty so getCount yields zero pages before setEntries is called.
   */
  public InterfaceConfig.Entry[] entries = new InterfaceConfig.Entry[0];
  public ViewPager viewPager;
  public FixedIndicatorView indicator;
  public IndicatorViewPager indicatorHelper;

  public PersonalPageEntryView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public final void initView(Context context) {
    setOrientation(VERTICAL);
    viewPager = new ViewPager(context);
    addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    indicator = new FixedIndicatorView(context);
    LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER_HORIZONTAL;
    // Index 1 places the indicator directly under the pager.
    addView(indicator, 1, lp);

    indicatorHelper = new IndicatorViewPager(indicator, viewPager);
    indicatorHelper.setAdapter(pagerAdapter);
  }

  public void setEntries(InterfaceConfig.Entry[] entries) {
    if (ArrayUtils.isEqual(entries, this.entries)) {
      return;
    }
    this.entries = entries;
    // Together with POSITION_NONE from getItemPosition, this makes the pager discard and rebuild
    // every page from the new array.
    pagerAdapter.notifyDataSetChanged();

    // The indicator appears only when there is more than one page, that is, more than eight
    // entries.
    indicator.setVisibility(entries.length > 8 ? VISIBLE : GONE);
    // One row of entries for up to 4 items, two rows otherwise
    ViewGroup.LayoutParams vlp = viewPager.getLayoutParams();
    // Height follows the total count: more than four entries need two 67dp rows (134dp), four or
    // fewer fit in one 67dp row.
    if (entries.length > 4) {
      vlp.height = 2 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67
          , getResources().getDisplayMetrics());
    } else {
      vlp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67
          , getResources().getDisplayMetrics());
    }
  }

  public IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
    @Override
    public int getCount() {
      int limit = 8;
      // Rounds up: 11 entries give ceil(11/8) = 2 pages.
      int pageCount = (int) Math.ceil(entries.length * 1.f / limit);
      return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
      return PagerAdapter.POSITION_NONE;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
      int maxCol = 4;
      int limit = 8;
      int start = limit * position;
      // The last page is clamped: with 11 entries page 1 covers indexes 8 up to 11, three entries.
      int end = Math.min(limit * (position + 1), entries.length);
      InterfaceConfig.Entry[] pageEntries = Arrays.copyOfRange(entries, start, end);
      PersonalNavigationEntryView entryView = new PersonalNavigationEntryView(container.getContext());
      // The second argument, position*maxCol*2, equals the page's first index in entries, 8 for
      // page 1.
      entryView.setEntries(InterfaceConfig.ActivityEntry.Style.PAGE
          , position * maxCol * 2, pageEntries, maxCol, false);
      return entryView;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
      // The indicator tab is inflated once and convertView is reused after that.
      if (convertView == null) {
        convertView = LayoutInflater.from(container.getContext())
            .inflate(R.layout.pageitem_personal_activity_indicator, container, false);
      }
      return convertView;
    }
  };
}
