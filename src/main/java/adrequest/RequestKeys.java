package adrequest;

import app.adcache.AdClickTracker;
import app.adcache.AdRequest2;

/** The keys requests are counted under. */
public final class RequestKeys {

    private RequestKeys() {
    }

    /**
     * The key a request's load frequency is counted under: its ad source (as AdRequestBuilder
     * counts successes and errors); null for a null request or one without a source.
     */
    public static String frequencyKey(AdRequest2 request) {
        // A null request gives null without calling getSourceName, so callers must handle a null
        // key.
        return request == null ? null : AdClickTracker.getSourceName(request);
    }
}
