package com.google.common.graph;

import com.google.common.base.Function;

// Selects a network or value-graph lookup bound to a captured graph and node.
public final class u52c_2
    implements Function {

   public final int ՠ;

   public final Object ֏;

   public final Object ֈ;

   public u52c_2(int kind, Object graph, Object node) {
      this.ՠ = kind;
      this.֏ = graph;
      this.ֈ = node;
   }

   @Override
   public final Object apply(Object adjacentNode) {
      switch (this.ՠ) {
         // The graph field is cast per branch, so the kind must match the stored graph's type or
         // the cast throws.
         case 0: return ImmutableNetwork.ԩ((Network) this.֏, this.ֈ, adjacentNode);
         default: return ImmutableValueGraph.Ϳ((ValueGraph) this.֏, this.ֈ, adjacentNode);
      }
   }
}
