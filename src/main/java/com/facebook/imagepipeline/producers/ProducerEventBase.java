package com.facebook.imagepipeline.producers;

/**
 * The base of the image request listeners that hear about the producers of a request (see
 * app.event.ProducerEventListener).
 */
public interface ProducerEventBase {
}
