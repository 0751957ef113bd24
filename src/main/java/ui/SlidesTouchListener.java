package ui;

import android.view.MotionEvent;
import android.view.View;

import app.widget.PinnedBannerView;

/**
 * Touches on the slides pager go to the banner's gesture detector (kind 0), which opens the slide
 * on a tap.
 */
public final class SlidesTouchListener implements View.OnTouchListener {
    public final PinnedBannerView banner;
    public final int kind;

    public SlidesTouchListener(PinnedBannerView banner, int kind) {
        this.banner = banner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a detector, false leaves the touch to the pager; kind is not read.
        return banner.gestureDetector != null && banner.gestureDetector.onTouchEvent(event);
    }
}
