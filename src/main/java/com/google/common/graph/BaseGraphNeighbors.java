/*
 * Static forms of BaseGraph's predecessors and successors lookups, each taking the graph first and
 * returning exactly what the graph returns for the node, including whatever it does with a node it
 * does not hold.
 */
package com.google.common.graph;

// Static forwarders to the graph's neighbor lookups.
public abstract class BaseGraphNeighbors {
   /**
    * Lets a method reference name the predecessor lookup through a static call taking the graph
    * first.
    */
   public static Iterable Ϳ(BaseGraph graph, Object node) {
      return graph.predecessors(node);
   }

   /**
    * Same pattern for successors; the graph argument must be non-null or the call throws.
    */
   public static Iterable Ԩ(BaseGraph graph, Object node) {
      return graph.successors(node);
   }
}
