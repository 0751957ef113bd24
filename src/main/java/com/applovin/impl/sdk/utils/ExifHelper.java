/*
 * Builds an ExifInterface from an already open file descriptor and passes on the IOException the
 * constructor throws when it cannot read the data.
 */
package com.applovin.impl.sdk.utils;

import android.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;

// Image metadata helper.
public abstract class ExifHelper {
   /**
    * The EXIF data of the image file open at the descriptor.
    */
   public static ExifInterface ԭ(FileDescriptor descriptor) throws IOException {
      return new ExifInterface(descriptor);
   }
}
