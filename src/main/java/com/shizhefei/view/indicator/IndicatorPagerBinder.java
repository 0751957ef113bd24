/*
 * Binds an indicator view and a ViewPager through an adapter object. u52c_2 builds the pager's
 * PagerAdapter from its count and view methods and caches page views by position for reuse. When
 * the data changes, ԩ() clears that cache and notifies the pager.
 */
package com.shizhefei.view.indicator;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

// Joins an indicator view and a ViewPager: the adapter gives each page's view and each
// indicator item's view.
public final class IndicatorPagerBinder {

   public final View ֏;

   public final ViewPager ֈ;

   public IndicatorPagerBinder(View indicator, ViewPager viewPager) {
      this.֏ = indicator;
      this.ֈ = viewPager;
   }

   /**
    * Sets the adapter whose pages the ViewPager shows.
    */
   public final void Ԫ(u52a_2 adapter) {
      // The pager gets the adapter's PagerAdapter rather than the wrapper; a u52c_2 returns the
      // same instance on every call.
      this.ֈ.setAdapter(adapter.Ԭ());
   }

   /**
    * Adapter base; ԩ() tells the pager that the data changed.
    */
   public abstract static class u52a_2 {
      public abstract PagerAdapter Ԭ();

      public void ԩ() {
         Ԭ().notifyDataSetChanged();
      }
   }

   /**
    * Adapter that gives views: ԫ() is the page count, ؠ the page view for a position, ހ the
    * indicator item view for a position.
    */
   public abstract static class u52c_2 extends u52a_2 {
      /**
       * Entries stay when a page is destroyed and go only in ԩ(), so a position built again is
       * offered its old view.
       */
      private final SparseArray<View> pages = new SparseArray<>();

      private final PagerAdapter pagerAdapter = new PagerAdapter() {
         @Override
         public int getCount() {
            return ԫ();
         }

         @Override
         public boolean isViewFromObject(View view, Object object) {
            return view == object;
         }

         @Override
         public Object instantiateItem(ViewGroup container, int position) {
            // ؠ may hand back the cached view or a new one; whichever it returns replaces the
            // cache entry and is added to the container.
            View page = ؠ(position, pages.get(position), container);
            pages.put(position, page);
            container.addView(page);
            return page;
         }

         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
         }

         @Override
         public int getItemPosition(Object object) {
            return Ԭ(object);
         }
      };

      public abstract int ԫ();

      public abstract View ؠ(int position, View convertView, ViewGroup container);

      public abstract View ހ(int position, View convertView, ViewGroup container);

      /**
       * The pager position of a page object; pages are rebuilt from the data after a change.
       */
      public int Ԭ(Object object) {
         // POSITION_NONE makes the pager destroy and rebuild every page on each
         // notifyDataSetChanged; an override returning a real position keeps that page.
         return PagerAdapter.POSITION_NONE;
      }

      @Override
      public final PagerAdapter Ԭ() {
         return pagerAdapter;
      }

      @Override
      public void ԩ() {
         // The cache is cleared before the notify, so rebuilt pages are not offered views made
         // from the old data.
         pages.clear();
         super.ԩ();
      }
   }
}
