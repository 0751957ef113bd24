package com.facebook.soloader;

// A source of native libraries.
public abstract class u788_2 {
   /**
    * Makes the source's libraries ready to load (e.g. unpacks them).
    */
   public abstract void Ԩ();
}
