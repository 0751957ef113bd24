package app.cache;

import com.facebook.common.references.CloseableReference;

/**
 * Told when a closeable reference (a pooled bitmap, for instance) is garbage collected without
 * having been closed, so the leak can be logged or reported.
 */
public interface ReferenceLeakHandler extends CloseableReference.LeakHandler {
}
