/*
 * Filters URIs by substring: a URI is accepted when its string form appears inside the stored url,
 * and filters with equal url strings are equal and hash alike.
 */
package app.image3;

import android.net.Uri;

import java.util.Objects;

public final class UrlContainsFilter implements UriFilter {
    public final String url;

    public UrlContainsFilter(String url) {
        Objects.requireNonNull(url);
        this.url = url;
    }

    @Override
    public final boolean accepts(Uri uri) {
        return this.url.contains(uri.toString());
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UrlContainsFilter) {
            return this.url.equals(((UrlContainsFilter) o).url);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return this.url;
    }
}
