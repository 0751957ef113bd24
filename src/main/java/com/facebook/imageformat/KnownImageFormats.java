/*
 * Shared format constants returned by format detection; each one is a single instance, so callers
 * can compare them by identity.
 */
package com.facebook.imageformat;

// The image formats recognised from a file's header.
public abstract class KnownImageFormats {
   public static final AppImageFormat Ϳ = new AppImageFormat("JPEG", "jpeg");
   public static final AppImageFormat Ԩ = new AppImageFormat("PNG", "png");
   public static final AppImageFormat ԩ = new AppImageFormat("GIF", "gif");
   public static final AppImageFormat Ԫ = new AppImageFormat("BMP", "bmp");
   public static final AppImageFormat ԫ = new AppImageFormat("ICO", "ico");
   /**
    * The five WebP variants share the webp extension, so the extension alone cannot tell them
    * apart; only the name and the instance differ.
    */
   public static final AppImageFormat Ԭ = new AppImageFormat("WEBP_SIMPLE", "webp");
   public static final AppImageFormat ԭ = new AppImageFormat("WEBP_LOSSLESS", "webp");
   public static final AppImageFormat Ԯ = new AppImageFormat("WEBP_EXTENDED", "webp");
   public static final AppImageFormat ԯ = new AppImageFormat("WEBP_EXTENDED_WITH_ALPHA", "webp");
   public static final AppImageFormat ՠ = new AppImageFormat("WEBP_ANIMATED", "webp");
   public static final AppImageFormat ֈ = new AppImageFormat("HEIF", "heif");
   public static final AppImageFormat ֏ = new AppImageFormat("DNG", "dng");
   public static final AppImageFormat ؠ = new AppImageFormat("AVIF", "avif");
   /** Android binary XML: recognised so that it is not taken for an image. */
   public static final AppImageFormat ׯ = new AppImageFormat("BINARY_XML", "xml");
}
