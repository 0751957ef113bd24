package core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/** One load of a source: the key of the data and the fetcher that gets it. */
public final class LoadRequest {
    /**
     * Identifies the loaded data; the fetcher does the actual load.
     */
    public final Key key;
    public final DataFetcher<?> fetcher;

    public LoadRequest(Key key, DataFetcher<?> fetcher) {
        this.key = key;
        this.fetcher = fetcher;
    }
}
