/*
 * Plain holder pairing a fixed entry object with a flag that starts false and is changed only by
 * its user.
 */
package com.google.firebase.messaging;

// The edit in progress of one disk cache entry (Ϳ); Ԩ tells whether it was committed.
public final class DiskCacheEditor {
   public final Object Ϳ;

   public boolean Ԩ;

   public DiskCacheEditor(Object entry) {
      this.Ϳ = entry;
   }
}
