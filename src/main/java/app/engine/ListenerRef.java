package app.engine;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak entry of the active-resources table: when the resource in use is garbage collected the
 * entry shows up in the queue, and {@link #listener} (kept strongly) can still be handed back.
 */
public final class ListenerRef extends WeakReference<Object> {

    public final ReferenceKey key;
    public final boolean active;
    public NewsActionListener listener;

    public ListenerRef(ReferenceKey key, Object resource, ReferenceQueue queue) {
        super(resource, queue);
        this.key = key;
        // A wrapper counts only when memory-cacheable, and its inner resource is kept; a bare
        // resource counts only if it is a NewsActionListener.
        if (resource instanceof CommentLoadHelper) {
            CommentLoadHelper loaded = (CommentLoadHelper) resource;
            this.active = loaded.isMemoryCacheable;
            // Held strongly, so the resource can still be handed back after the wrapper is
            // collected.
            this.listener = this.active ? loaded.resource : null;
        } else {
            this.active = resource instanceof NewsActionListener;
            this.listener = this.active ? (NewsActionListener) resource : null;
        }
    }
}
