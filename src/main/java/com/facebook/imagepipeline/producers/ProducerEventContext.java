package com.facebook.imagepipeline.producers;

/**
 * The producer whose start, finish or failure a ProducerEventListener hears about.
 */
public interface ProducerEventContext {
}
