package com.facebook.imageformat;

// An image format (Fresco's ImageFormat), with the format for data of no known type.
public class u529_2
    extends ImageFormat {

   /**
    * The unknown format has a null extension, so callers must handle the case where there is none.
    */
   public static final u529_2 ԩ = new u529_2("UNKNOWN", null);

   public u529_2(String name, String fileExtension) {
      super(name, fileExtension);
   }
}
