package com.google.android.material.internal;

// A view's padding, relative to the layout direction.
public final class RelativePadding {
   /** start */
   public int Ϳ;
   /** top */
   public int Ԩ;
   /** end */
   public int ԩ;
   /** bottom */
   public int Ԫ;
}
