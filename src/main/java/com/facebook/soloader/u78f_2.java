package com.facebook.soloader;

import java.io.File;

// A directory source whose libraries are unpacked (from the app's apk) into the directory.
public abstract class u78f_2
    extends u52b_2 {

   protected u78f_2(File directory) {
      // The directory goes straight to the base; nothing is unpacked when the source is made.
      super(directory);
   }
}
