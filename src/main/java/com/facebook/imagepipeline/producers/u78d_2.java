package com.facebook.imagepipeline.producers;

import imagedata.EncodedImageData;

// A job run on an encoded image with its status flags.
public interface u78d_2 {
   /**
    * status carries the result flags for this image, such as IS_LAST.
    */
   void ԫ(EncodedImageData encodedImage, int status);
}
