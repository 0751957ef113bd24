/*
 * A single final field set in the constructor; callers must allow the post id to be null.
 */
package com.facebook.share;

// The result of a completed share: the id of the post, when the platform gives one.
public final class ShareResult {
   public final String Ϳ;

   public ShareResult(String postId) {
      this.Ϳ = postId;
   }
}
