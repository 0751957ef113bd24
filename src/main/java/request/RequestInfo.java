package request;

import com.facebook.imagepipeline.producers.u79d;

/**
 * The request that a logged value, status or error belongs to: the context an image producer runs
 * in (its request and its listener).
 */
public interface RequestInfo extends u79d {
}
