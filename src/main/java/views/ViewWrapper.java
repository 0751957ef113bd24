package views;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A weak reference to a view, so that tracking it does not keep it alive.
 */
public final class ViewWrapper extends WeakReference<View> {
    /**
     * get() returns null once the view is collected, so check it before use.
     */
    public ViewWrapper(View view) {
        super(view);
    }
}
