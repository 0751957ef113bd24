package com.fyber;

// Settings of the offer-wall SDK; Ԩ is the shared default used when the SDK can't run.
public final class u52a {
   /**
    * One instance, created when the class loads and shared by every caller.
    */
   public static final u52a Ԩ = new u52a();
}
