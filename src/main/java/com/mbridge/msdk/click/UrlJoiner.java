/*
 * Another one-call delegate to ApiUrlBuilder.Ԫ; the passed builder is appended to, not replaced.
 */
package com.mbridge.msdk.click;

// Builds a backend address from a host key and a path: the same address as ApiUrlBuilder.Ԫ.
public final class UrlJoiner {
   private UrlJoiner() {
   }

   public static String join(StringBuilder builder, String hostKey, String path) {
      return ApiUrlBuilder.Ԫ(builder, hostKey, path);
   }
}
