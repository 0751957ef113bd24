package app.images;

import com.facebook.common.references.CloseableReference;

/**
 * Holds the inner closeable reference; readers clone it while holding this object's monitor.
 */
public class CountingReference implements ReferenceHolder {
    public CloseableReference<?> reference;
}
