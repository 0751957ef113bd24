package imagepipeline;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import app.image2.Lazy;
import diskcache.DiskCacheImpl;

/**
 * Parts of an image pipeline: its main disk cache, made on first use.
 */
public final class ImagePipelineHolder {
    public final Lazy fileCacheLazy;

    public ImagePipelineHolder(final ImagePipelineFactory factory) {
        this.fileCacheLazy = new Lazy() {
            private DiskCacheImpl value;

            // Synchronized, so two first callers make one wrapper; the main file cache is reached
            // only here, on first use.
            @Override
            public synchronized Object getValue() {
                if (value == null) {
                    value = new DiskCacheImpl(factory.getMainFileCache());
                }
                return value;
            }

            @Override
            public synchronized boolean isInitialized() {
                return value != null;
            }
        };
    }
}
