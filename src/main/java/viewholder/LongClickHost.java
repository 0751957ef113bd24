package viewholder;

import android.view.View;

/**
 * A view holder whose view passes long presses to its long-click listener.
 */
public abstract class LongClickHost {
    /**
     * Receives the view from getView() when a long press is passed on.
     */
    public View.OnLongClickListener longClickListener;

    /** The view that was long-pressed. */
    public abstract View getView();
}
