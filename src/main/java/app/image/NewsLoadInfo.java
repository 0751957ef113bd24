package app.image;

/** What the loading of an article page recorded; {@link #httpInfo} is its HTTP fetch. */
public final class NewsLoadInfo {
    public HttpStats httpInfo;

    public NewsLoadInfo() {
    }

    public NewsLoadInfo(HttpStats httpInfo) {
        this.httpInfo = httpInfo;
    }
}
