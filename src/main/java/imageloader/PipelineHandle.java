package imageloader;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * The app's view of Fresco's image pipeline as its cache checks use it: the decoded-image memory
 * cache and synchronous disk-cache lookups.
 */
public final class PipelineHandle {
    /** Fresco's decoded (bitmap) memory cache. */
    public final MemoryCache<CacheKey, CloseableImage> memoryCache;
    /**
     * The same cache object under a second name.
     */
    public final MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache;
    /** The keys of the pipeline's disk caches (an image's key is its uri). */
    public final KeyFactory cacheKeyFactory = new KeyFactory();
    /** The pipeline's disk caches, looked up on the calling thread. */
    public final Supplier<DiskCaches> diskCachesStoreSupplier = () -> new DiskCaches(this);
    public final ImagePipeline pipeline;

    PipelineHandle(ImagePipeline pipeline) {
        this.pipeline = pipeline;
        this.memoryCache = pipeline.getBitmapMemoryCache();
        this.bitmapMemoryCache = this.memoryCache;
    }

    /** Whether the image of the uri is in the disk cache (checked now, on the calling thread). */
    public DiskCheck isInDiskCache(Uri uri) {
        // A null uri counts as not cached. The lookup blocks the calling thread.
        return new DiskCheck(uri != null && pipeline.isInDiskCacheSync(uri));
    }

    public DiskCheck isCached(Uri uri) {
        return isInDiskCache(uri);
    }

    /** Whether the decoded image of the request is in the memory cache. */
    public boolean isInCache(ImageRequest request) {
        return request != null && pipeline.isInBitmapMemoryCache(request);
    }

    public boolean isInDiskCacheSync(ImageRequest request) {
        return request != null && pipeline.isInDiskCacheSync(request);
    }

    /** Whether the image of the request is in the disk cache its cache choice names. */
    public boolean isInDynamicDiskCache(ImageRequest request) {
        // The same lookup as isInDiskCacheSync; the request's own cache choice picks the disk
        // cache.
        return isInDiskCacheSync(request);
    }

    public static final class KeyFactory {
        public CacheKey getCacheKey(Uri uri) {
            // The key is the uri's full string, so two spellings of one uri give two different
            // keys.
            return new SimpleCacheKey(uri.toString());
        }
    }

    public static final class DiskCaches {
        private final PipelineHandle handle;

        DiskCaches(PipelineHandle handle) {
            this.handle = handle;
        }

        public DiskCache mainDiskCache() {
            // DEFAULT is the main disk cache; smallDiskCache uses SMALL.
            return new DiskCache(handle.pipeline, ImageRequest.CacheChoice.DEFAULT);
        }

        public DiskCache smallDiskCache() {
            return new DiskCache(handle.pipeline, ImageRequest.CacheChoice.SMALL);
        }
    }

    public static final class DiskCache {
        private final ImagePipeline pipeline;
        private final ImageRequest.CacheChoice choice;

        DiskCache(ImagePipeline pipeline, ImageRequest.CacheChoice choice) {
            this.pipeline = pipeline;
            this.choice = choice;
        }

        public boolean containsSync(CacheKey key) {
            // Turns the key back into a uri, which works for keys made by KeyFactory, whose string
            // is the uri.
            return pipeline.isInDiskCacheSync(Uri.parse(key.getUriString()), choice);
        }
    }

    /** The finished answer of a disk-cache lookup. */
    public static final class DiskCheck {
        private final boolean result;

        DiskCheck(boolean result) {
            this.result = result;
        }

        public boolean getResult() {
            return result;
        }

        /** True when the image was found. */
        public boolean isDone() {
            // The lookup already ran when the check was made, so this returns the answer itself,
            // the same as getResult.
            return result;
        }
    }

    static PipelineHandle get() {
        // A new handle on each call; no state is kept between calls.
        return new PipelineHandle(Fresco.getImagePipeline());
    }
}
