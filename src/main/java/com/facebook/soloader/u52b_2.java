package com.facebook.soloader;

import java.io.File;

// A source of native libraries kept in one directory, Ϳ.
public abstract class u52b_2
    extends u788_2 {

   /**
    * Final: a source never moves to another directory once made.
    */
   public final File Ϳ;

   protected u52b_2(File directory) {
      this.Ϳ = directory;
   }
}
