package com.google.common.graph;

import com.google.common.base.Function;

// Selects one of two lookups on the captured network by the stored index.
public final class u52b_2
    implements Function {

   public final int ՠ;

   public final Network ֈ;

   public u52b_2(Network network, int kind) {
      this.ՠ = kind;
      this.ֈ = network;
   }

   @Override
   public final Object apply(Object edge) {
      // Only index 0 selects the first lookup; every other value takes the default branch.
      switch (this.ՠ) {
         case 0: return ImmutableNetwork.Ԩ(this.ֈ, edge);
         default: return ImmutableNetwork.Ϳ(this.ֈ, edge);
      }
   }
}
