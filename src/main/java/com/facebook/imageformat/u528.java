package com.facebook.imageformat;

// The image formats recognised from a file's header.
public abstract class u528 {
   public static final u529_2 Ϳ = new u529_2("JPEG", "jpeg");
   public static final u529_2 Ԩ = new u529_2("PNG", "png");
   public static final u529_2 ԩ = new u529_2("GIF", "gif");
   public static final u529_2 Ԫ = new u529_2("BMP", "bmp");
   public static final u529_2 ԫ = new u529_2("ICO", "ico");
   /**
    * All WebP variants share the extension "webp", so only the name tells them apart.
    */
   public static final u529_2 Ԭ = new u529_2("WEBP_SIMPLE", "webp");
   public static final u529_2 ԭ = new u529_2("WEBP_LOSSLESS", "webp");
   public static final u529_2 Ԯ = new u529_2("WEBP_EXTENDED", "webp");
   public static final u529_2 ԯ = new u529_2("WEBP_EXTENDED_WITH_ALPHA", "webp");
   public static final u529_2 ՠ = new u529_2("WEBP_ANIMATED", "webp");
   public static final u529_2 ֈ = new u529_2("HEIF", "heif");
   public static final u529_2 ֏ = new u529_2("DNG", "dng");
   /**
    * AVIF and HEIF are separate formats, although both headers start with an ftyp box.
    */
   public static final u529_2 ؠ = new u529_2("AVIF", "avif");
   /** Android binary XML: recognised so that it is not taken for an image. */
   public static final u529_2 ׯ = new u529_2("BINARY_XML", "xml");
}
