package offlinekit;

import com.xb.topnews.webview.offline.OfflineHtmlParser;

import java.io.File;

import app.media.Dispatcher;
import functional.ValueConsumer;

/**
 * The error end of a page preload: the page counts as loaded when an earlier cached copy of it is
 * still on disk, otherwise the preload is reported as failed.
 */
public final class CacheCheck implements ValueConsumer {
    public final OfflineHtmlParser parser;
    public final String cachePath;
    public final String htmlUrl;
    public final long startTime;

    public CacheCheck(OfflineHtmlParser parser, String cachePath, String htmlUrl, long startTime) {
        this.parser = parser;
        this.cachePath = cachePath;
        this.htmlUrl = htmlUrl;
        this.startTime = startTime;
    }

    @Override
    public void accept(Object error) {
        if (error instanceof Throwable) {
            ((Throwable) error).printStackTrace();
        }
        // Resolved without creating the folder; a null cache path or an empty url counts as not
        // cached.
        String path = cachePath != null ? NetworkUtil.resolveFilePath(cachePath, htmlUrl, false) : null;
        boolean cached = path != null && new File(path).isFile();
        Dispatcher listener = parser.httpClient;
        // Without a listener there is nobody to tell, so nothing else happens.
        if (listener == null) {
            return;
        }
        // A cached copy still on disk turns the failed preload into a success for this url.
        if (cached) {
            listener.onSuccess(htmlUrl);
        } else {
            listener.onFailed(htmlUrl);
        }
    }
}
