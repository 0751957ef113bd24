/*
 * A callback through ԫ that takes an encoded image and its status flags.
 */
package com.facebook.imagepipeline.producers;

import imagedata.EncodedImageData;

// A job run on an encoded image with its status flags.
public interface EncodedImageJob {
   void ԫ(EncodedImageData encodedImage, int status);
}
