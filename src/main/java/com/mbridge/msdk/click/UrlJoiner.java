package com.mbridge.msdk.click;

// Builds a backend address from a host key and a path: the same address as u37f_2.Ԫ.
public final class UrlJoiner {
   private UrlJoiner() {
   }

   public static String join(StringBuilder builder, String hostKey, String path) {
      // The address is appended to the caller's builder; text already in it stays in front as a
      // prefix.
      return u37f_2.Ԫ(builder, hostKey, path);
   }
}
