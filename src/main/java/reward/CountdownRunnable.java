package reward;

import android.content.Context;
import android.util.AttributeSet;

import app.reward2.ImpressionView;

/**
 * An impression view (app.reward2.ImpressionView) whose subclass makes its listeners itself:
 * videoListener and holderRef, set in the subclass's constructor, become the view's scroll and
 * layout listeners when it is attached.
 */
public abstract class CountdownRunnable extends ImpressionView {
    public boolean started;
    public AdVideoListener videoListener;
    public AdVideoHolderRef holderRef;

    public CountdownRunnable(Context context) {
        super(context);
    }

    /** From a layout: the view makes its scroll and layout listeners itself (see ImpressionView). */
    public CountdownRunnable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        // A listener already set is kept; the subclass's own are used only when none is there.
        if (this.scrollListener == null && this.videoListener != null) {
            this.scrollListener = this.videoListener.listener;
        }
        if (this.layoutListener == null && this.holderRef != null) {
            this.layoutListener = this.holderRef.listener;
        }
        // super is called last, once both listeners are in place.
        super.onAttachedToWindow();
    }
}
