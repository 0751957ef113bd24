package com.google.firebase.messaging;

// The edit in progress of one disk cache entry (Ϳ); Ԩ tells whether it was committed.
public final class u5ef_2 {
   public final Object Ϳ;

   /**
    * Starts false; the user sets it when the edit is committed.
    */
   public boolean Ԩ;

   public u5ef_2(Object entry) {
      this.Ϳ = entry;
   }
}
