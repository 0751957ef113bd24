/*
 * Image format type with a name and a file extension, plus a shared UNKNOWN format that has no
 * extension.
 */
package com.facebook.imageformat;

// An image format (Fresco's ImageFormat), with the format for data of no known type.
public class AppImageFormat
    extends ImageFormat {

   public static final AppImageFormat ԩ = new AppImageFormat("UNKNOWN", null);

   public AppImageFormat(String name, String fileExtension) {
      super(name, fileExtension);
   }
}
