/*
 * Wraps Graph.predecessors and Graph.successors as static calls with the graph as first argument;
 * results, and any exception for a node the graph lacks, come straight from the graph.
 */
package com.google.common.graph;

// Static forwarders to the graph's neighbor lookups.
public abstract class GraphNeighbors {
   /**
    * Predecessor lookup exposed as a static method whose first parameter is the receiver.
    */
   public static Iterable Ϳ(Graph graph, Object node) {
      return graph.predecessors(node);
   }

   /**
    * Successor counterpart; a null graph throws NullPointerException.
    */
   public static Iterable Ԩ(Graph graph, Object node) {
      return graph.successors(node);
   }
}
