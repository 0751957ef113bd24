package com.facebook.soloader;

// A source of native libraries.
public abstract class NativeLibSource {
   /**
    * Makes the source's libraries ready to load (e.g. unpacks them).
    */
   public abstract void Ԩ();
}
