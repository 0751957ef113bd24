/*
 * Turns a single tap on the banner into opening the URL of the page currently shown; every other
 * gesture callback does nothing and returns false where a result is needed.
 */
package app.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calvedor.app.AdEventHelper;

public final class BannerTapListener implements GestureDetector.OnGestureListener
{
		public final PinnedBannerView owner;

		public BannerTapListener(PinnedBannerView owner)
		{
				this.owner = owner;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
				return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
				return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
				return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
				PinnedBannerView banner = owner;
				int curItem = banner.pager.getCurrentItem();
				// Reads items only when the pager's current position lies inside the array;
				// otherwise the tap does nothing, but it is still reported as handled.
				if (banner.items != null && curItem >= 0 && curItem < banner.items.length)
				{
						String url = banner.items[curItem].getUrl();
						AdEventHelper.openUrl(null, "", url, true);
				}
				return true;
		}
}
