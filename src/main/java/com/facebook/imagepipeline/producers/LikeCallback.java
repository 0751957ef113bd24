package com.facebook.imagepipeline.producers;

/**
 * The image request whose end a ProducerEventListener hears about.
 */
public interface LikeCallback {
}
