/*
 * Opens a uri's data through the resolver and keeps the handle so close can release it; open
 * closes the previous handle first, so each instance holds at most one open handle.
 */
package sources;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The data of a content, file or resource uri, read through a ContentResolver: kind 1 opens it as
 * a file descriptor, any other kind as a stream.
 */
public final class ViewPagerSource implements UriSource {
    public final ContentResolver contentResolver;
    public final Uri uri;
    public final int kind;
    private Closeable opened;

    public ViewPagerSource(ContentResolver contentResolver, Uri uri, int kind) {
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.kind = kind;
    }

    /**
     * Synchronized with close, so an open and a close never interleave on the same instance; the
     * old handle is closed even if this open then fails.
     */
    public synchronized Object open() throws IOException {
        close();
        Closeable data = kind == 1 ? contentResolver.openAssetFileDescriptor(uri, "r") : contentResolver.openInputStream(uri);
        // ContentResolver may return null instead of throwing, so null is turned into
        // FileNotFoundException and callers see one kind of failure.
        if (data == null) {
            throw new FileNotFoundException("no data for " + uri);
        }
        opened = data;
        return data;
    }

    public synchronized void close() {
        if (opened != null) {
            try {
                // A failed close is ignored and the handle dropped, so repeated closes are
                // harmless.
                opened.close();
            } catch (IOException e) {
            }
            opened = null;
        }
    }
}
