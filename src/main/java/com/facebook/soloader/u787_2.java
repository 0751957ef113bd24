package com.facebook.soloader;

// A native library that failed to load; ՠ is the library's file name.
public final class u787_2
    extends UnsatisfiedLinkError {

   public final String ՠ;

   public u787_2(String message, String soName) {
      super(message);
      // The file name is kept apart so the failed library is known without parsing the message.
      this.ՠ = soName;
   }
}
