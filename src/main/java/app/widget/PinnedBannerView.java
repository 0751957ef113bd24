/*
 * A full-width FrameLayout banner for pinned entry items whose height comes from the screen width
 * and an aspect ratio; it also owns the AutoScrollTimer. It starts a timer when it becomes visible
 * and cancels it when hidden or detached. SwipeViewPager also cancels the timer on a drag and
 * starts a new one on release. The attached and visible flags set here are the ones the timer
 * checks before each page move.
 */
package app.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xb.topnews.net.bean.PinnedEntryBean;
import ad.listener.AdListener2;

public final class PinnedBannerView extends FrameLayout
{
		public AutoScrollTimer autoScrollTimer;

		public boolean attached;

		public GestureDetector gestureDetector;

		public float aspectRatio;

		public GuidePagerAdapter listener;

		public AdListener2 adListener;

		public int lastWidth;

		public PinnedEntryBean.Item[] items;

		public SwipeViewPager pager;

		public boolean visible;

		public TextView titleView;

		/** Set while the user drags the slides; BaseNewsFragment starts it false. */
		public boolean dragging;

		/** Set while auto scrolling is held back; BaseNewsFragment starts it false. */
		public boolean scrollPaused;

		/** The slides adapter BaseNewsFragment builds for this banner. */
		public ui.SlidesPagerAdapter pagerAdapter;

		/** The slides pager BaseNewsFragment adds to this banner. */
		public androidx.viewpager.widget.ViewPager viewPager;

		/** The page indicator over the slides; shown only when there is more than one item. */
		public View indicator;

		@Override
		public boolean canScrollHorizontally(int direction)
		{
				return false;
		}

		@Override
		public void onAttachedToWindow()
		{
				super.onAttachedToWindow();
				attached = true;
		}

		@Override
		public void onDetachedFromWindow()
		{
				super.onDetachedFromWindow();
				attached = false;
				if (autoScrollTimer != null)
				{
						autoScrollTimer.cancel();
						autoScrollTimer = null;
				}
		}

		@Override
		public void onLayout(boolean changed, int left, int top, int right,
				int bottom)
		{
				super.onLayout(changed, left, top, right, bottom);
				int width = right - left;
				// Refits only when the width changes; the first layout with a nonzero width always
				// differs from the starting 0.
				if (width != lastWidth)
				{
						lastWidth = width;
						fitToScreen();
				}
		}

		@Override
		public void onVisibilityChanged(View changedView, int visibility)
		{
				super.onVisibilityChanged(changedView, visibility);
				// 0 is View.VISIBLE, and changedView may be this view or one of its ancestors.
				visible = visibility == 0;
				if (!visible)
				{
						if (autoScrollTimer != null)
						{
								autoScrollTimer.cancel();
								autoScrollTimer = null;
						}
				} else
				{
						// The null check keeps repeated visible calls down to one running timer.
						if (autoScrollTimer == null)
						{
								autoScrollTimer = new AutoScrollTimer(this);
								autoScrollTimer.start();
						}
				}
		}

		public PinnedBannerView(Context context)
		{
				super(context);
		}

		public void fitToScreen()
		{
				// With no items, the layout size is left as it is.
				if (items == null || items.length == 0)
				{
						return;
				}
				fitToScreen(items[0]);
		}

		private void fitToScreen(PinnedEntryBean.Item entry)
		{
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				int itemHeight;
				if (aspectRatio > 0.0F)
				{
						// E.g. a screen 1080 px wide with no ratio set gives 1080 / 1.77 = 610
						// after truncation; a ratio of 2 gives 540.
						itemHeight = (int) (screenWidth / aspectRatio);
				} else
				{
						itemHeight = (int) (screenWidth / 1.77);
				}
				// Writes into the existing params, so the view must already have layout params.
				ViewGroup.LayoutParams params = getLayoutParams();
				params.width = screenWidth;
				params.height = itemHeight;
		}

}
