package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

// Supplies one of two stripe element kinds selected by the stored index.
public final class u5ef_2
    implements Supplier {

   public final int ՠ;

   public final int ֈ;

   public u5ef_2(int stripes, int kind) {
      this.ՠ = kind;
      this.ֈ = stripes;
   }

   @Override
   public final Object get() {
      // Only index 0 selects the first element kind; every other value falls to the default
      // branch.
      switch (this.ՠ) {
         case 0: return Striped.Ϳ(this.ֈ);
         default: return Striped.ԩ(this.ֈ);
      }
   }
}
