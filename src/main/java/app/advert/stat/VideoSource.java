/*
 * Where an in-stream video plays. paramValue is sent as source by AdvertApi.loadInstreamAdvert.
 */
package app.advert.stat;

public enum VideoSource {

    FEEDS_VIDEO("feeds"),
    ARTICLE_VIDEO("article");

    public final String paramValue;

    VideoSource(String paramValue) {
        this.paramValue = paramValue;
    }
}
