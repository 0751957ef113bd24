/*
 * Gesture listener that turns a mostly vertical scroll on an image pager into a drag-to-dismiss
 * motion. onScroll reaches the drag state and the activity through the pager's single-tap
 * listener. When a drag may start, it records the starting horizontal scroll, sets dragEnabled and
 * hides the app bar and bottom view. While dragEnabled is set, each scroll moves the pager, fades
 * the root background and navigation bar, and may shrink a gallery image. The other callbacks do
 * nothing and do not consume events.
 */
package app.reward2;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvedor.views.DragState;
import com.calvedor.views.GalleryImageFragment;
import com.calvedor.views.ImagePagerAdapter;
import com.calvedor.views.ImageViewActivity;
import com.calvedor.views.ImageViewFragment;
import com.xb.topnews.widget.ImageViewPager;

public final class ImageViewGestureListener implements GestureDetector.OnGestureListener {

	public final ImageViewPager pager;

	public ImageViewGestureListener(ImageViewPager pager) {
		super();
		this.pager = pager;
	}

	public final boolean onDown(MotionEvent motionEvent) {
		return false;
	}
	public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
		return false;
	}
	public final void onLongPress(MotionEvent motionEvent) {
	}

	public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
		ImageViewPager viewPager = this.pager;
		// Without a single-tap listener there is no drag state, so the scroll is not consumed.
		if (viewPager.mOnSingleTapUpListener != null) {
			DragState dragState = (DragState) viewPager.mOnSingleTapUpListener;
			ImageViewActivity imageViewActivity = (ImageViewActivity) dragState.imageViewActivity;
			// Only a pager scroll state of 0 lets a drag start or continue; any other state falls
			// through to return false.
			if (imageViewActivity.mPagerScrollState == 0) {
				ImagePagerAdapter adapter = imageViewActivity.mPagerAdapter;
				GalleryImageFragment galleryImageFragment = null;
				Fragment currentFragment;
				if (adapter != null) {
					currentFragment = imageViewActivity.mPagerAdapter.getCurrentFragment();
				} else {
					currentFragment = null;
				}
				// Only a mostly vertical single-finger scroll starts a drag
				boolean isVertical = (f == 0.0f || Math.abs(f2 / f) > 1.5) && motionEvent2.getPointerCount() == 1;
				if (isVertical) {
					if (currentFragment != null && currentFragment instanceof ImageViewFragment) {
						ImageViewFragment imageViewFragment = (ImageViewFragment) currentFragment;
						// For an image fragment the drag starts only in three cases. The pager may
						// already be offset vertically. The image may be at its top edge with a
						// negative vertical distance. Or it may be at its bottom edge with a
						// positive one.
						if (imageViewActivity.mViewPager.getScrollY() != 0 || f2 < 0.0f && imageViewFragment.isTopEdge() || f2 > 0.0f && imageViewFragment.isBottomEdge()) {
							// startX is captured only when the drag is first enabled, so later
							// scrolls keep the original horizontal offset.
							if (!dragState.dragEnabled) {
								dragState.startX = imageViewActivity.mViewPager.getScrollX();
							}
							dragState.dragEnabled = true;
							imageViewActivity.vAppbar.setVisibility(View.INVISIBLE);
							imageViewActivity.vBottomView.setVisibility(View.INVISIBLE);
						}
					} else if (currentFragment != null) {
						if (!dragState.dragEnabled) {
							dragState.startX = imageViewActivity.mViewPager.getScrollX();
						}
						dragState.dragEnabled = true;
						imageViewActivity.vAppbar.setVisibility(View.INVISIBLE);
						imageViewActivity.vBottomView.setVisibility(View.INVISIBLE);
					}
				}
				if (dragState.dragEnabled) {
					dragState.dt = f2;
					if (currentFragment != null && currentFragment instanceof GalleryImageFragment) {
						galleryImageFragment = (GalleryImageFragment) currentFragment;
					}
					boolean outScreen = galleryImageFragment != null && galleryImageFragment.isOutScreen();
					int scrollX = (int) f;
					int scrollY = (int) f2;
					// A gallery image that is out of screen moves only vertically, by 0.4 of the
					// distance: a 50 px scroll becomes 20 px.
					if (outScreen) {
						imageViewActivity.mViewPager.scrollBy(0, (int) (f2 * 0.4));
					} else {
						imageViewActivity.mViewPager.scrollBy(scrollX, scrollY);
					}
					int i2 = galleryImageFragment != null ? galleryImageFragment.getDisplayHeight() : imageViewActivity.getResources().getDisplayMetrics().heightPixels;
					// Fades the background out as the pager is dragged away
					float visibleFraction = 1.0f - Math.min(1.0f, Math.abs((float) imageViewActivity.mViewPager.getScrollY() / ((imageViewActivity.vRoot.getHeight() + i2) / 4)));
					// Example: root height 1800 and display height 1200 give an integer divisor of
					// (1800 + 1200) / 4 = 750. A scroll of 375 then leaves 1 - 0.5 = 0.5 visible,
					// and alpha is 127.
					int alpha = (int) (255.0f * visibleFraction);
					imageViewActivity.vRoot.setBackgroundColor(Color.argb(alpha, 33, 33, 33));
					imageViewActivity.getWindow().setNavigationBarColor(Color.argb(alpha, 0, 0, 0));
					if (!outScreen && galleryImageFragment != null) {
						// The scale floors at 0.35, so the image stays partly sized even when the
						// background has fully faded.
						float scale = Math.max(visibleFraction, 0.35f);
						galleryImageFragment.setScaleX(scale);
						galleryImageFragment.setScaleY(scale);
					}
					return true;
				}
			}
		}
		return false;
	}

	public final void onShowPress(MotionEvent motionEvent) {
	}
	public final boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}
}
