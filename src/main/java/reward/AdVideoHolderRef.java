package reward;

import android.widget.FrameLayout;

import app.reward2.ImpLayoutListener;

/**
 * The layout listener of an impression view (see CountdownRunnable): it holds the
 * app.reward2.ImpLayoutListener of the view, which re-checks the impression after each layout.
 */
public final class AdVideoHolderRef {
    public final ImpLayoutListener listener;

    /**
     * A new ImpLayoutListener per holder; the view and type go to it unchanged.
     */
    public AdVideoHolderRef(FrameLayout view, int type) {
        this.listener = new ImpLayoutListener(view, type);
    }
}
