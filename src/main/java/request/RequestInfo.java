package request;

import com.facebook.imagepipeline.producers.ImageProducerContext;

/**
 * The request that a logged value, status or error belongs to: the context an image producer runs
 * in (its request and its listener).
 */
public interface RequestInfo extends ImageProducerContext {
}
