package callbacks;

import http.FetchListener;

/**
 * Handed to the fetch of a web resource, and on to the stream that reads its body; names the url.
 */
public final class StreamCallback implements FetchListener {
    /**
     * Fixed at construction, so the fetch and the body stream both see the same url.
     */
    public final String url;

    public StreamCallback(String url) {
        this.url = url;
    }
}
