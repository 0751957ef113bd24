package ui;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.widget.PinnedBannerView;

/**
 * Shows the title of the slide on show under the slides banner (hidden when it has none).
 */
public final class SlidesPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PinnedBannerView banner;

    public SlidesPageChangeListener(PinnedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page events can arrive before the banner has items or a title view.
        if (banner.items == null || banner.titleView == null) {
            return;
        }
        // The position may lie past a replaced, shorter items array.
        if (position < 0 || position > banner.items.length - 1) {
            return;
        }
        String title = banner.items[position].getTitle();
        // Null or empty titles hide the view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            banner.titleView.setVisibility(View.GONE);
        } else {
            banner.titleView.setVisibility(View.VISIBLE);
            banner.titleView.setText(title);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag pauses the banner's auto scroll until the pager settles.
        banner.dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
        // scrollPaused covers settling too; dragging is true only while the finger drags.
        banner.scrollPaused = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
