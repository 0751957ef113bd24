/*
 * Pages a PinnedBannerView forward every 3 s, wrapping to the first page, while the banner is
 * attached, visible and holds items.
 */
package app.widget;

import android.os.CountDownTimer;

public final class AutoScrollTimer extends CountDownTimer
{
		public final PinnedBannerView banner;

		public AutoScrollTimer(PinnedBannerView owner)
		{
				super(1000000L, 3000L);
				banner = owner;
		}

		@Override
		public void onFinish()
		{
				banner.autoScrollTimer = null;
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
				// Skips the tick sent right at start, so the first page move lands about 3 s
				// later.
				if (millisUntilFinished > 997000L)
				{
						return;
				}
				PinnedBannerView banner = this.banner;
				if ((banner.items != null ? banner.items.length : 0) == 0
						|| !banner.attached || !banner.visible)
				{
						return;
				}
				int nextPos = banner.viewPager.getCurrentItem() + 1;
				// E.g. at item 2 of 3, (2 + 1) % 3 = 0 wraps to the first page.
				nextPos %= (banner.items != null ? banner.items.length : 0);
				banner.viewPager.setCurrentItem(nextPos, true);
		}
}
