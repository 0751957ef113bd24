/*
 * A banner pager that turns a horizontal drag of at least 50 px into a single page step, once per
 * gesture. A drag that passes this threshold cancels the banner's auto scroll timer. Lifting or
 * cancelling the touch starts a new timer if none is running.
 */
package app.widget;

import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

public final class SwipeViewPager extends ViewPager {
        public final PinnedBannerView banner;
        /**
         * Raw screen X at the last ACTION_DOWN, used as the origin for each move's distance.
         */
        public int downX = 0;
        /**
         * Set after a page step, so later moves in the same gesture change nothing more until the
         * next down.
         */
        public boolean paged = false;

        public SwipeViewPager(
                PinnedBannerView owner,
                FragmentActivity activity
        ) {
                super(activity);
                banner = owner;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = (int) event.getRawX();
                        paged = false;
                        event.getRawY();
                        return super.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE && !paged) {
                        int curX = (int) event.getRawX();
                        int curY = (int) event.getRawY();
                        int dx = curX - downX;
                        int absDx = Math.abs(dx);
                        // E.g. a down at 300 and a move to 240 give dx -60, which passes and goes
                        // to the next page; a move to 270 gives 30, and the event is handed to the
                        // base pager.
                        if (absDx >= 50) {
                                if (banner.autoScrollTimer != null) {
                                        banner.autoScrollTimer.cancel();
                                        banner.autoScrollTimer = null;
                                }
                                // A rightward drag goes back one page unless already on the first;
                                // a leftward drag goes forward unless already on the last item.
                                if (dx > 0) {
                                        if (banner.pager.getCurrentItem() > 0) {
                                                banner.pager.setCurrentItem(
                                                        getCurrentItem() - 1);
                                                paged = true;
                                                return true;
                                        }
                                } else if (banner.items != null
                                        && banner.pager.getCurrentItem() + 1 < banner.items.length) {
                                        banner.pager.setCurrentItem(
                                                getCurrentItem() + 1);
                                        paged = true;
                                        return true;
                                }
                        }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                        if (banner.autoScrollTimer == null) {
                                banner.autoScrollTimer = new AutoScrollTimer(banner);
                                banner.autoScrollTimer.start();
                        }
                }
                return super.onTouchEvent(event);
        }
}
