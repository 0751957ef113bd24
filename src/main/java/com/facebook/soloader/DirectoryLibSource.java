/*
 * Adds a final directory to NativeLibSource. Subclasses pass it up through the protected
 * constructor and must still implement Ԩ.
 */
package com.facebook.soloader;

import java.io.File;

// A source of native libraries kept in one directory, Ϳ.
public abstract class DirectoryLibSource
    extends NativeLibSource {

   public final File Ϳ;

   protected DirectoryLibSource(File directory) {
      this.Ϳ = directory;
   }
}
