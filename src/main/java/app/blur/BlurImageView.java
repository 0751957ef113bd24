package app.blur;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the blurred copy of what lies behind a popup. {@link #applyBitmap} puts a new blurred
 * bitmap in place, fading it in when asked to; {@link #animating} is true while the fade runs.
 */
public class BlurImageView extends ImageView {

    private static final long FADE_DURATION_MS = 300L;

    /**
     * Volatile so a check from another thread sees the latest value.
     */
    public volatile boolean animating;

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows bitmap; with animate its alpha goes from 0 to 255 over a short fade. */
    public void applyBitmap(Bitmap bitmap, boolean animate) {
        // A null bitmap keeps the current image and starts no fade.
        if (bitmap == null) {
            return;
        }
        setImageBitmap(bitmap);
        if (!animate) {
            // Reset to full, since an earlier fade may have left the alpha lower.
            setImageAlpha(255);
            return;
        }
        // Starts hidden so the new bitmap does not flash at full alpha before the first frame.
        setImageAlpha(0);
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(FADE_DURATION_MS);
        animator.addUpdateListener(new AlphaUpdateListener(this, 0));
        animator.addListener(new AnimationEndListener(this, 0));
        // Set before start so it is already true when the first frame runs.
        animating = true;
        animator.start();
    }
}
