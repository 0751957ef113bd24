/*
 * Abstract base that a banner subclass extends. Both adapters are created in field initializers
 * with this, so they exist before the subclass constructor body runs.
 */
package com.facebook.soloader;

import android.view.View;
import android.view.ViewGroup;

import com.xb.topnews.adapter.ChannelIndicatorAdapter;

import banner.BannerAdapter;
import indicator.TabsHost;

// Adapter of a paged banner with an indicator: subclasses give the page count (ԩ), each page's
// view (Ԫ) and each indicator item's view (ԫ). ֈ is the indicator's adapter and ՠ the pager's,
// both built over this one.
public abstract class BannerPageBinder
    implements TabsHost {

   /**
    * This runs during construction, so the adapter receives a this whose subclass fields are not
    * assigned yet.
    */
   public final Object ֈ = new ChannelIndicatorAdapter(this, 1);

   public final Object ՠ = new BannerAdapter(this);

   public abstract int ԩ();

   public abstract View Ԫ(int position, ViewGroup container);

   public abstract View ԫ(View convertView, ViewGroup container);
}
