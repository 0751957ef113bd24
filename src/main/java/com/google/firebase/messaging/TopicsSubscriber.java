/*
 * Connects queued topic operations to the tasks waiting on them. Ϳ files a task under the
 * operation's joined key, and ԭ drains the store's queue, taking each string's tasks out of the
 * map and completing them with null. The queue must hold that same joined form, or the task stays
 * pending.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayDeque;
import java.util.HashMap;

// Syncs the app's topic subscriptions: operations wait in the store (Ԯ) and each one's task
// completes once the sync (ԭ) has handled it.
public final class TopicsSubscriber {
   public final TopicOperationStore Ԯ = new TopicOperationStore();

   private final HashMap<String, ArrayDeque<TaskCompletionSource<Void>>> pending = new HashMap<>();

   /**
    * Registers the task to complete when the operation is synced.
    */
   public final void Ϳ(TopicOperation operation, TaskCompletionSource<Void> task) {
      synchronized (pending) {
         ArrayDeque<TaskCompletionSource<Void>> tasks = pending.get(operation.ԩ);
         if (tasks == null) {
            tasks = new ArrayDeque<>();
            pending.put(operation.ԩ, tasks);
         }
         // Repeated registrations of one operation share a deque, so one sync completes them all
         // in registration order.
         tasks.add(task);
      }
   }

   /**
    * Works through the queued operations: there is no messaging backend to tell, so each is done
    * at once and its tasks complete.
    */
   public final void ԭ() {
      while (true) {
         String operation;
         // The same lock as Queue.Ԩ, so a poll never overlaps an add.
         synchronized (Ԯ.Ԩ) {
            operation = Ԯ.Ԩ.items.poll();
         }
         if (operation == null) {
            return;
         }
         ArrayDeque<TaskCompletionSource<Void>> tasks;
         synchronized (pending) {
            // The key is removed, so a task registered later for the same operation waits for
            // another queue entry.
            tasks = pending.remove(operation);
         }
         if (tasks != null) {
            for (TaskCompletionSource<Void> task : tasks) {
               // trySetResult leaves an already completed task as it is instead of throwing.
               task.trySetResult(null);
            }
         }
      }
   }
}
