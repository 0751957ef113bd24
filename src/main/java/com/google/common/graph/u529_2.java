package com.google.common.graph;

import com.google.common.base.Function;

// Selects one of the connection lookups on the captured target by the stored index.
public final class u529_2
    implements Function {

   public final int ՠ;

   public final Object ֈ;

   public u529_2(Object target, int kind) {
      this.ՠ = kind;
      this.ֈ = target;
   }

   @Override
   public final Object apply(Object node) {
      // Index 2 casts its argument to a NodeConnection, so a node of another type fails there with
      // ClassCastException.
      switch (this.ՠ) {
         case 0: return DirectedGraphConnections.Ϳ(this.ֈ, node);
         case 1: return DirectedGraphConnections.ԩ(this.ֈ, node);
         case 2: return DirectedGraphConnections.Ԩ(this.ֈ, (DirectedGraphConnections.NodeConnection) node);
         // Every index above 2 reaches the undirected lookup, not only 3.
         default: return UndirectedGraphConnections.Ϳ(this.ֈ, node);
      }
   }
}
