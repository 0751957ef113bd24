/*
 * Static predecessor and successor lookups on a ValueGraph, which is passed first; edge values
 * play no part, and each method returns the graph's own result for the node unchanged.
 */
package com.google.common.graph;

// Static forwarders to the value graph's neighbor lookups.
public abstract class ValueGraphNeighbors {
   /**
    * Predecessor lookup as a static call with the value graph passed first.
    */
   public static Iterable Ϳ(ValueGraph valueGraph, Object node) {
      return valueGraph.predecessors(node);
   }

   /**
    * Successor counterpart; a null value graph throws NullPointerException.
    */
   public static Iterable Ԩ(ValueGraph valueGraph, Object node) {
      return valueGraph.successors(node);
   }
}
