package com.facebook.imagepipeline.producers;

// The context an image producer runs in (its request and listener).
public interface ImageProducerContext {
}
