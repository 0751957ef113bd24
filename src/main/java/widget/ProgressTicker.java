package widget;

import android.content.Context;
import android.widget.ImageView;

import app.widget.VideoController;

/**
 * A video controller that ticks while the video plays: each tick ({@link #onTick}) updates the
 * position and progress shown. In ad mode the progress bar can't be dragged.
 */
public abstract class ProgressTicker extends VideoController {

    public boolean adMode;
    public final ImageView coverImage;

    public ProgressTicker(Context context) {
        super(context);
        // coverView is read after the super constructor has built it.
        this.coverImage = coverView;
    }

    /** The icon shown before the link text. */
    public void setLinkDrawable(int resId) {
        linkButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    @Override
    public void onProgressUpdate() {
        onTick();
    }

    public void onTick() {
        // Enabled state is set on every tick, so a change to adMode takes effect on the next tick
        // without a setter.
        seekBar.setEnabled(!adMode);
        super.onProgressUpdate();
    }
}
