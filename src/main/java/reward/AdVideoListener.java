package reward;

import android.widget.FrameLayout;

import app.reward2.ImpScrollListener;

/**
 * The scroll listener of an impression view (see CountdownRunnable): it holds the
 * app.reward2.ImpScrollListener of the view, which re-checks the impression when the page scrolls.
 */
public final class AdVideoListener {
    public final ImpScrollListener listener;

    /**
     * A new ImpScrollListener per holder; the view and type go to it unchanged.
     */
    public AdVideoListener(FrameLayout view, int type) {
        this.listener = new ImpScrollListener(view, type);
    }
}
