/*
 * Holds what a resize-and-rotate step needs to pass transcoded images on: the producer (for its
 * pooled buffer factory), the next consumer, the producer context, the resize flag and a
 * transcoder factory. All of these are fixed at construction. ׯ builds the extras map that is
 * reported with a transcode.
 */
package com.facebook.imagepipeline.producers;

import collect.ExtraInfo;
import imagedata.EncodedImageData;
import options.ResizeSettings;
import pooling.PooledBufferFactory;
import transcoding.TranscodeResult;
import transcoder.TranscoderFactory;

// The consumer of the resize-and-rotate step: it transcodes each encoded image and hands the
// result to the next consumer (Ԩ).
public final class ResizeAndRotateConsumer {
   /** Makes the transcoder for an image format. */
   public final TranscoderFactory Ԫ;

   /** Whether resizing is on. */
   public final boolean ԩ;

   /** The next consumer. */
   public final ProducerConsumer Ԩ;

   /** The producer context. */
   public final ImageProducerContext ԫ;

   /** The producer, whose buffer factory (Ԩ) holds the transcoded bytes. */
   public final Producer Ԯ;

   public ResizeAndRotateConsumer(Producer producer, ProducerConsumer next, ImageProducerContext context, boolean resizingEnabled, TranscoderFactory factory) {
      this.Ԯ = producer;
      this.Ԩ = next;
      this.ԫ = context;
      this.ԩ = resizingEnabled;
      this.Ԫ = factory;
   }

   /**
    * The extras reported for a transcode: the requested size, the result and the transcoder's id.
    */
   public final ExtraInfo ׯ(EncodedImageData image, ResizeSettings resize, TranscodeResult result, String transcoderId) {
      ExtraInfo extras = new ExtraInfo();
      // A 640x480 request gives "640x480"; no resize settings gives "Unspecified".
      extras.put("Requested size", resize != null ? resize.width + "x" + resize.height : "Unspecified");
      // String.valueOf turns a null result into the text "null" instead of throwing.
      extras.put("Transcoding result", String.valueOf(result));
      // The transcoder id is stored as given, null included.
      extras.put("Transcoder id", transcoderId);
      return extras;
   }

   /**
    * The resize-and-rotate producer's parts that its consumer uses.
    */
   public static final class Producer {
      /**
       * Reached by the consumer through its Ԯ field and fixed at construction.
       */
      public final PooledBufferFactory Ԩ;

      public Producer(PooledBufferFactory bufferFactory) {
         this.Ԩ = bufferFactory;
      }
   }
}
