/*
 * Immutable pairing of an image request with the listener that producers notify as they start,
 * finish or fail; both are fixed at construction.
 */
package com.facebook.imagepipeline.producers;

import collect.ExtraInfo;
import request.ImageRequestData;

// A producer context: the image request (Ϳ) and the listener of the producers' progress (ԩ).
public class RequestProducerContext
    implements ImageProducerContext {

   public final ImageRequestData Ϳ;

   public final Listener ԩ;

   /**
    * Neither argument is checked, so a null request or listener is stored as given.
    */
   public RequestProducerContext(ImageRequestData request, Listener listener) {
      this.Ϳ = request;
      this.ԩ = listener;
   }

   /**
    * Hears each producer start (ԩ), finish (ԯ) or fail (ֈ), by producer name.
    */
   public interface Listener {
      void ԩ(ImageProducerContext context, String producerName);

      void ԯ(ImageProducerContext context, String producerName, ExtraInfo extras);

      void ֈ(ImageProducerContext context, String producerName, Throwable failure, ExtraInfo extras);
   }
}
