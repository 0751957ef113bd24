/*
 * Immutable pair of operation and topic with a joined key: "S" and "news" give ԩ "S!news", the
 * string TopicsSubscriber uses to match queued operations with waiting tasks.
 */
package com.google.firebase.messaging;

// A topic operation: subscribe ("S") or unsubscribe ("U") to a topic; ԩ is its stored form.
public final class TopicOperation {
   public final String Ϳ;

   public final String Ԩ;

   public final String ԩ;

   public TopicOperation(String operation, String topic) {
      this.Ϳ = operation;
      this.Ԩ = topic;
      this.ԩ = operation + "!" + topic;
   }
}
