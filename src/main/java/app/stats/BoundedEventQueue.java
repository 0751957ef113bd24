/*
 * Keeps one shared queue of at most 20 SendCodeClickListener entries, where enqueue never blocks
 * and evicts the oldest entries to make room for the new one.
 */
package app.stats;

import common.SendCodeClickListener;

import java.util.concurrent.ArrayBlockingQueue;

public final class BoundedEventQueue {
    public static final boolean enabled = true;
    public static final BoundedEventQueue instance = new BoundedEventQueue();
    public final ArrayBlockingQueue<SendCodeClickListener> queue = new ArrayBlockingQueue<>(20);

    @Override
    public final String toString() {
        return this.queue.toString();
    }

    public final void enqueue(SendCodeClickListener event) {
        if (enabled) {
            // Drop the oldest entries, at most five times, to make room.
            int remaining = 5;
            do {
                // offer fails only while the queue is full; after each poll the loop retries, and
                // if the queue is still full once the five polls are spent (other producers
                // refilling it), the event is dropped without error.
                if (!this.queue.offer(event) && remaining > 0) {
                    this.queue.poll();
                    --remaining;
                } else {
                    return;
                }
            } while (true);
        }
    }
}
