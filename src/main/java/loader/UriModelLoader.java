package loader;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

/**
 * Loads local uris (content, file, android.resource) through the fetcher its factory makes for
 * each uri; other models are not handled.
 */
public final class UriModelLoader implements Loader {
    private final UriFetcherFactory factory;

    public UriModelLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }

    @Override
    public Object load(Object model) throws IOException {
        Uri uri = model instanceof Uri ? (Uri) model
                : model instanceof String ? Uri.parse((String) model) : null;
        if (uri == null || !handles(uri)) {
            return null;
        }
        DataFetcher fetcher = factory.buildFetcher(uri);
        // One-element arrays let the anonymous callback set values that this method reads.
        final Object[] data = new Object[1];
        final Exception[] failure = new Exception[1];
        // The fetcher has to call back before loadData returns, because data and failure are read
        // right after it.
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(@Nullable Object result) {
                data[0] = result;
            }

            @Override
            public void onLoadFailed(@NonNull Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            // Failures that are not IOExceptions are wrapped, since load may throw only
            // IOException.
            throw failure[0] instanceof IOException ? (IOException) failure[0] : new IOException(failure[0]);
        }
        // Null when the fetcher reported no data.
        return data[0];
    }

    private static boolean handles(Uri uri) {
        String scheme = uri.getScheme();
        // http and https are not handled here.
        return ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }
}
