package ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.widget.PinnedBannerView;
import router.UrlRouter;

/**
 * Taps on the pinned slides banner: a tap opens the link of the slide on show.
 */
public final class SlidesGestureListener implements GestureDetector.OnGestureListener {
    public final PinnedBannerView banner;

    public SlidesGestureListener(PinnedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // false makes the touch listener return false on the down, so the pager still gets the
        // whole drag.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (banner.viewPager == null || banner.items == null) {
            // Without a pager or items the tap is still consumed, doing nothing.
            return true;
        }
        int currentItem = banner.viewPager.getCurrentItem();
        // The current page may lie outside a replaced, shorter items array.
        if (currentItem >= 0 && currentItem < banner.items.length) {
            UrlRouter.openUrl(null, "", banner.items[currentItem].getUrl(), true);
        }
        // The tap counts as handled even when the page was out of range.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
