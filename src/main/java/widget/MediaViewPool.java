package widget;

import android.util.SparseArray;

/** Views kept for reuse by the news list, by view type (see NewsAdapter.trimViewPool). */
public final class MediaViewPool {
    /**
     * The pool is a raw SparseArray keyed by int view type; callers cast what they read.
     */
    @SuppressWarnings("rawtypes")
    public final SparseArray pool = new SparseArray();
}
