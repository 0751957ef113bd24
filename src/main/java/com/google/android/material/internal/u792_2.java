package com.google.android.material.internal;

// A view's padding, relative to the layout direction.
public final class u792_2 {
   /** start */
   public int Ϳ;
   /** top */
   public int Ԩ;
   /** end */
   public int ԩ;
   /** bottom */
   public int Ԫ;
}
