package pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.ResettableCache;

/**
 * The image pipeline and the caches kept beside it, as "clear cache" empties them: the
 * pipeline's memory caches ({@link #fresco}), its disk caches ({@link #frescoConfig}) and the
 * further caches registered in {@link #caches}.
 */
public final class PipelineHolder {
    public final ImagePipeline fresco;
    public final ImagePipeline frescoConfig;
    /**
     * A concurrent map, so caches can be registered while another thread walks it.
     */
    public final Map<Object, ResettableCache> caches = new ConcurrentHashMap<>();

    public PipelineHolder(ImagePipeline pipeline) {
        this.fresco = pipeline;
        // Both fields are the same pipeline, so clearing memory caches and clearing disk caches go
        // through one object.
        this.frescoConfig = pipeline;
    }
}
