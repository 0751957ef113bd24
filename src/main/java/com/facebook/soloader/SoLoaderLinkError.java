/*
 * Extends UnsatisfiedLinkError, so existing catch blocks for link failures also catch it while it
 * carries the failing library's name.
 */
package com.facebook.soloader;

// A native library that failed to load; ՠ is the library's file name.
public final class SoLoaderLinkError
    extends UnsatisfiedLinkError {

   public final String ՠ;

   public SoLoaderLinkError(String message, String soName) {
      super(message);
      this.ՠ = soName;
   }
}
