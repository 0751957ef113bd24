/*
 * Opens one asset at a time and keeps the handle so close can release it; open first closes
 * whatever it opened before, so an instance holds at most one open handle.
 */
package sources;

import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.IOException;

/**
 * The data of an asset path: kind 1 opens it as a file descriptor, any other kind as a stream.
 */
public final class AssetSource implements UriSource {
    public final AssetManager assetManager;
    public final String path;
    public final int kind;
    private Closeable opened;

    public AssetSource(AssetManager assetManager, String path, int kind) {
        this.assetManager = assetManager;
        this.path = path;
        this.kind = kind;
    }

    public synchronized Object open() throws IOException {
        // The old handle is closed even if the new open then throws, which leaves nothing open.
        close();
        Closeable data = kind == 1 ? assetManager.openFd(path) : assetManager.open(path);
        opened = data;
        return data;
    }

    public synchronized void close() {
        if (opened != null) {
            // A failed close is ignored and the handle is dropped anyway, so close can be called
            // repeatedly and from open.
            try {
                opened.close();
            } catch (IOException e) {
            }
            opened = null;
        }
    }
}
