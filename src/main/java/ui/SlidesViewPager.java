/*
 * Turns a horizontal drag into at most one page change per gesture, ahead of the ViewPager's own
 * handling. ACTION_DOWN stores the start point and clears paged; each later move compares the raw
 * x with that start, and after a page turns further moves are ignored until the next down. A long
 * enough drag sets the banner's scrollPaused, and up or cancel clears it.
 */
package ui;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.widget.PinnedBannerView;

/**
 * The pager of the slides banner: a horizontal drag of at least 50 px turns one page (no wrap) and
 * pauses the banner's auto scroll until the finger lifts.
 */
public final class SlidesViewPager extends ViewPager {
    public final PinnedBannerView banner;
    public int lastX;
    public int lastY;
    public boolean paged;

    public SlidesViewPager(PinnedBannerView banner, Context context) {
        super(context);
        this.banner = banner;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = (int) ev.getRawX();
            lastY = (int) ev.getRawY();
            paged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !paged) {
            // Raw coordinates are screen-based, so the offset holds while the pager itself moves.
            // Example: down at x 300 and a move to x 240 give dx -60, which turns to the next page
            // if there is one.
            int dx = (int) ev.getRawX() - lastX;
            if (Math.abs(dx) >= 50) {
                // The pause is set even when no page is left in that direction.
                banner.scrollPaused = true;
                if (dx > 0) {
                    if (getCurrentItem() > 0) {
                        paged = true;
                        setCurrentItem(getCurrentItem() - 1);
                        // Returning true skips the ViewPager's own drag handling for this move.
                        return true;
                    }
                } else if (banner.items != null && getCurrentItem() + 1 < banner.items.length) {
                    paged = true;
                    setCurrentItem(getCurrentItem() + 1);
                    return true;
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            banner.scrollPaused = false;
        }
        return super.onTouchEvent(ev);
    }
}
