/*
 * Holds two objects until run, then passes them, cast to the chosen branch's types, to one static
 * call.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableCollection;

// Runs one of two captured actions selected by the stored index.
public final class u529_2
    implements Runnable {

   public final int ՠ;

   public final Object ֈ;

   public final Object ֏;

   public u529_2(int kind, Object owner, Object argument) {
      this.ՠ = kind;
      this.ֈ = owner;
      this.֏ = argument;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 0: AggregateFuture.Ϳ((AggregateFuture) this.ֈ, (ImmutableCollection) this.֏); return;
         // Every index except zero lands here, so objects of other types throw ClassCastException
         // only when run is called.
         default: Callables.Ϳ((Supplier) this.ֈ, (Runnable) this.֏); return;
      }
   }
}
