package com.facebook.imagepipeline.producers;

import collect.ExtraInfo;
import request.ImageRequestData;

// A producer context: the image request (Ϳ) and the listener of the producers' progress (ԩ).
public class u52a
    implements u79d {

   public final ImageRequestData Ϳ;

   public final Listener ԩ;

   public u52a(ImageRequestData request, Listener listener) {
      this.Ϳ = request;
      this.ԩ = listener;
   }

   /**
    * Hears each producer start (ԩ), finish (ԯ) or fail (ֈ), by producer name.
    */
   public interface Listener {
      /**
       * Each call names the producer, so one listener can tell the steps of a request apart.
       */
      void ԩ(u79d context, String producerName);

      void ԯ(u79d context, String producerName, ExtraInfo extras);

      /**
       * A failure carries both the error and any extras gathered before it.
       */
      void ֈ(u79d context, String producerName, Throwable failure, ExtraInfo extras);
   }
}
