package com.facebook.share;

// The result of a completed share: the id of the post, when the platform gives one.
public final class u37f_2 {
   /**
    * Null when no id came back; check it before use.
    */
   public final String Ϳ;

   public u37f_2(String postId) {
      this.Ϳ = postId;
   }
}
