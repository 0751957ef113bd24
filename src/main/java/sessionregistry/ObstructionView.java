package sessionregistry;

import android.view.View;

import java.lang.ref.WeakReference;

/** A friendly obstruction of a tracked session: a view (held weakly) that may cover the ad. */
public final class ObstructionView {
    public final WeakReference<View> viewRef;

    public ObstructionView(View view) {
        // Held weakly so the obstruction does not keep its view alive; viewRef.get() may give
        // null.
        this.viewRef = new WeakReference<>(view);
    }
}
