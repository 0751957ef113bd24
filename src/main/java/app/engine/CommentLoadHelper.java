package app.engine;

/**
 * A loaded resource handed out to its users: it counts who holds it, and when the last one lets
 * go it tells the engine ({@link AdGifPlayerHolder#dispatchLoad}) so the resource can go back to
 * the cache. The wrapped resource may be cached in memory and recycled as the flags say.
 */
public final class CommentLoadHelper implements NewsActionListener {

    public final NewsActionListener resource;
    public final boolean isMemoryCacheable;
    public final boolean isRecyclable;
    public final ReferenceKey key;
    public final AdGifPlayerHolder listener;

    private int acquired;
    private boolean isRecycled;

    public CommentLoadHelper(NewsActionListener resource, boolean isMemoryCacheable, boolean isRecyclable,
                             ReferenceKey key, AdGifPlayerHolder listener) {
        // A null resource is refused here, so later users never see one.
        if (resource == null) {
            throw new NullPointerException("resource is null");
        }
        this.resource = resource;
        this.isMemoryCacheable = isMemoryCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }

    public synchronized void acquire() {
        // Once recycled, the resource can no longer be acquired.
        if (isRecycled) {
            throw new IllegalStateException("Cannot acquire a recycled resource");
        }
        ++acquired;
    }

    /** One user lets go; after the last one the engine is told. */
    public void release() {
        boolean release;
        synchronized (this) {
            // More releases than acquires fail instead of driving the count negative.
            if (acquired <= 0) {
                throw new IllegalStateException("Cannot release a recycled or not yet acquired resource");
            }
            // Only the release that brings the count to zero tells the engine.
            release = --acquired == 0;
        }
        // The engine is told outside this object's lock.
        if (release && listener != null) {
            listener.dispatchLoad(key, this);
        }
    }

    public synchronized void recycle() {
        // Recycling needs zero holders and may happen only once.
        if (acquired > 0) {
            throw new IllegalStateException("Cannot recycle a resource while it is still acquired");
        }
        if (isRecycled) {
            throw new IllegalStateException("Cannot recycle a resource that has already been recycled");
        }
        isRecycled = true;
    }
}
