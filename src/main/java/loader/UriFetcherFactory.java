package loader;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/** Makes the fetcher that reads the data of a local uri (content, file, android.resource). */
public interface UriFetcherFactory {
    /**
     * Called once per load; the fetcher is not reused.
     */
    DataFetcher buildFetcher(Uri uri);
}
