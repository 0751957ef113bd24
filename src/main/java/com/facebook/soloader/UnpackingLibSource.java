/*
 * Only forwards the directory to its parent; subclasses must still implement Ԩ.
 */
package com.facebook.soloader;

import java.io.File;

// A directory source whose libraries are unpacked (from the app's apk) into the directory.
public abstract class UnpackingLibSource
    extends DirectoryLibSource {

   protected UnpackingLibSource(File directory) {
      super(directory);
   }
}
