/*
 * Wraps Network.predecessors and Network.successors as static calls with the network first; each
 * returns the network's own result for the node, exceptions included.
 */
package com.google.common.graph;

// Static forwarders to the network's neighbor lookups.
public abstract class NetworkNeighbors {
   /**
    * Predecessor lookup as a static call with the network passed first.
    */
   public static Iterable Ϳ(Network network, Object node) {
      return network.predecessors(node);
   }

   /**
    * Successor counterpart; a null network throws NullPointerException.
    */
   public static Iterable Ԩ(Network network, Object node) {
      return network.successors(node);
   }
}
