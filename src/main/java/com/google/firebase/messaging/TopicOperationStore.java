/*
 * Owns one queue of operation strings kept in arrival order. Adds go through the queue's
 * synchronized method, and readers poll while holding the same queue lock.
 */
package com.google.firebase.messaging;

import java.util.ArrayDeque;

// The stored queue of topic operations still to sync (Ԩ).
public final class TopicOperationStore {
   public final Queue Ԩ = new Queue();

   public static final class Queue {
      public final ArrayDeque<String> items = new ArrayDeque<>();

      /**
       * Adds an operation at the end of the queue.
       */
      public synchronized boolean Ԩ(String operation) {
         // ArrayDeque.add throws NullPointerException for null and otherwise returns true.
         return items.add(operation);
      }
   }
}
