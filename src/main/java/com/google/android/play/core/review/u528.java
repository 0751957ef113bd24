package com.google.android.play.core.review;

import review.ReviewClient;

// The in-app review manager over its service client (Ϳ).
public final class u528 {
   public final ReviewClient Ϳ;

   public u528(ReviewClient client) {
      this.Ϳ = client;
   }
}
