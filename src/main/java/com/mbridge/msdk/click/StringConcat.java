/*
 * Delegates to ApiUrlBuilder.Ԫ unchanged, so the returned text also carries anything the builder
 * held before.
 */
package com.mbridge.msdk.click;

// Builds a backend address from a host key and a path: the same address as ApiUrlBuilder.Ԫ.
public final class StringConcat {
   private StringConcat() {
   }

   public static String concat(StringBuilder builder, String hostKey, String path) {
      return ApiUrlBuilder.Ԫ(builder, hostKey, path);
   }
}
