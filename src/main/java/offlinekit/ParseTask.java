package offlinekit;

import com.xb.topnews.webview.offline.CachedFileOpener;
import com.xb.topnews.webview.offline.HtmlParseThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import callbacks.StreamCallback;
import okhttp3.Response;

/**
 * The body of a page fetched for the web view that is also kept for offline use: what the caller
 * reads is copied aside, and once the whole body has been read it is handed to {@link HtmlParseThread},
 * which saves it to the cache and stores the page's config.
 */
public final class ParseTask extends InputStream {
    /**
     * Reads pass straight through to the body stream; every byte the caller gets is also copied,
     * so the cache holds exactly what the web view read.
     */
    public final CachedFileOpener opener;
    public final String url;
    public final StreamCallback callback;
    private final Response response;
    private final InputStream input;
    private final ByteArrayOutputStream copy = new ByteArrayOutputStream();
    /**
     * End of stream can be reported more than once; this keeps the copy from being handed on
     * twice.
     */
    private boolean saved;
    /** The whole body, once read to its end; only the first {@link #length} bytes are data. */
    public byte[] data;
    public int length;

    public ParseTask(CachedFileOpener opener, String url, Response response, StreamCallback callback) {
        this.opener = opener;
        this.url = url;
        this.response = response;
        this.callback = callback;
        this.input = response.body().byteStream();
    }

    @Override
    public int read() throws IOException {
        int b = input.read();
        if (b < 0) {
            save();
        } else {
            copy.write(b);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int count = input.read(buffer, off, len);
        // A count of 0 copies nothing; only a negative count means the end.
        if (count < 0) {
            save();
        } else {
            copy.write(buffer, off, count);
        }
        return count;
    }

    @Override
    public int available() throws IOException {
        return input.available();
    }

    @Override
    public void close() throws IOException {
        // Closing before the end means save never runs, so nothing is handed on.
        response.close();
    }

    /** Only a body read to its end is saved, so a broken download never replaces the cache. */
    private void save() {
        if (saved) {
            return;
        }
        saved = true;
        // length always equals data.length here.
        data = copy.toByteArray();
        length = data.length;
        // Parsing and saving run on their own thread, so the reading caller is not held up.
        new HtmlParseThread(this).start();
    }
}
