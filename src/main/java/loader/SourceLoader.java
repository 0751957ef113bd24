package loader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import core.LoadRequest;

/**
 * Loads data from its source for one request: currentLoad is the load under way (a callback of any
 * other load is stale), pendingData holds data kept to be written to the cache before it is
 * decoded, and callback hears the outcome.
 */
public final class SourceLoader {
    /** Hears the outcome of a source load. */
    public interface FetchCallback {
        /** Asks for the work to be run again (to write pendingData to the cache). */
        void reschedule();

        void onFetchReady(Key key, Object data, DataFetcher<?> fetcher, DataSource dataSource, Key originalKey);

        void onFetchFailed(Key key, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
    }

    /** What the load needs to know of its request: which data may be cached. */
    public static final class Helper {
        /**
         * Decides whether fetched data is written to the disk cache before decoding.
         */
        public final DiskCacheStrategy cacheStrategy;

        public Helper(DiskCacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
        }
    }

    public final Helper helper;
    public final FetchCallback callback;
    /**
     * volatile so that a callback on another thread sees which load is current and can drop a
     * stale one.
     */
    public volatile LoadRequest currentLoad;
    public Key originalKey;
    /**
     * Held until the rescheduled run writes it to the cache.
     */
    public Object pendingData;

    public SourceLoader(Helper helper, FetchCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }
}
