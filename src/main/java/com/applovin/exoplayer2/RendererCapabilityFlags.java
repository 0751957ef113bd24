/*
 * Builds renderer capability values; with adaptive and tunneling bits both zero, the result is
 * just the format support level.
 */
package com.applovin.exoplayer2;

// Renderer capability flags.
public abstract class RendererCapabilityFlags {
   /**
    * The capabilities for a format support level, with no adaptive or tunneling support (both
    * flags 0).
    */
   public static int Ԩ(int formatSupport) {
      return formatSupport;
   }
}
