package imagecore;

import java.io.Closeable;

/**
 * A decoded image held by the image cache: a static bitmap or an animated image.
 */
public abstract class DecodedImage implements Closeable {
    private boolean closed;

    public int getWidth() {
        // 0 stands for an unknown size; subclasses holding a bitmap override it.
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        // Only sets the flag, so closing twice is harmless.
        closed = true;
    }
}
