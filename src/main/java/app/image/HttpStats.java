package app.image;

/** How the HTTP fetch of an article page went: whether it succeeded and what it cost (ms). */
public final class HttpStats {
    public boolean success;
    public long cost;

    public HttpStats() {
    }

    public HttpStats(boolean success, long cost) {
        this.success = success;
        this.cost = cost;
    }
}
