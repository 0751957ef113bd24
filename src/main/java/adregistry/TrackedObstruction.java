package adregistry;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view over an ad that measurement should not count as hiding it (a close button, a video control),
 * with why it is there. The view is held weakly.
 */
public final class TrackedObstruction {
    public final WeakReference<View> viewRef;
    public final String purpose;
    public final String reason;

    public TrackedObstruction(View view, String purpose, String reason) {
        // Held weakly so this record does not keep a removed view alive. get() may return null.
        this.viewRef = new WeakReference<>(view);
        this.purpose = purpose;
        this.reason = reason;
    }
}
