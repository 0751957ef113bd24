/*
 * Abstract receiver of a producer's output: subclasses handle each result with its status bits (ԭ)
 * and failures (ԫ).
 */
package com.facebook.imagepipeline.producers;

// The consumer of a producer's results: ԭ takes each new result with its status flags, ԫ a
// failure.
public abstract class ProducerConsumer {
   /** The status flag of the last result. */
   public static final int IS_LAST = 1;

   /**
    * True when the status marks the last result.
    */
   public static boolean Ϳ(int status) {
      // Tests bit 0: status 3 gives true, status 2 gives false.
      return (status & IS_LAST) == IS_LAST;
   }

   public abstract void ԭ(int status, Object result);

   public abstract void ԫ(Throwable failure);
}
