/*
 * Keeps the banner's title line in step with the selected page: it shows the selected item's
 * title, or hides the title view when that title is empty.
 */
package app.widget;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class BannerPageListener implements ViewPager.OnPageChangeListener
{
		public final PinnedBannerView banner;

		public BannerPageListener(PinnedBannerView owner)
		{
				banner = owner;
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
				PinnedBannerView banner = this.banner;
				// Positions outside items are ignored; with 3 items only 0 to 2 update the title,
				// and a null array leaves the title as it is.
				if (banner.items == null || position < 0
						|| position > banner.items.length - 1)
				{
						return;
				}
				if (TextUtils.isEmpty(banner.items[position].getTitle()))
				{
						banner.titleView.setVisibility(View.GONE);
				} else
				{
						banner.titleView.setVisibility(View.VISIBLE);
						banner.titleView.setText(banner.items[position].getTitle());
				}
		}
}
