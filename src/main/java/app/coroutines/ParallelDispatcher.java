package app.coroutines;

import java.util.ArrayDeque;

import kotlin.coroutines.CoroutineContext;

/**
 * A dispatcher that can hand out views of itself that run at most a given number of tasks at the
 * same time ({@link #limitedParallelism}).
 */
public abstract class ParallelDispatcher extends CoroutineDispatcher {

    @Override
    public ParallelDispatcher limitedParallelism(int parallelism) {
        // Zero or a negative level would let no task ever run.
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
        return new Limited(this, parallelism);
    }

    /** Runs the tasks given to it on parent, no more than parallelism of them at once. */
    static final class Limited extends ParallelDispatcher {

        private final ParallelDispatcher parent;
        private final int parallelism;
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private int running;

        Limited(ParallelDispatcher parent, int parallelism) {
            this.parent = parent;
            this.parallelism = parallelism;
        }

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            boolean start;
            synchronized (queue) {
                queue.addLast(block);
                // running counts drain loops handed to parent and never exceeds parallelism, so at
                // most that many tasks run at once.
                start = running < parallelism;
                if (start) {
                    running++;
                }
            }
            // Dispatched outside the lock, so parent's work never runs while queue is held.
            if (start) {
                parent.dispatch(context, () -> drain());
            }
        }

        private void drain() {
            while (true) {
                Runnable task;
                synchronized (queue) {
                    task = queue.pollFirst();
                    // running drops under the same lock that dispatch adds under, so a task queued
                    // now is either polled by this loop or starts a new one.
                    if (task == null) {
                        running--;
                        return;
                    }
                }
                try {
                    task.run();
                } catch (Throwable th) {
                    Thread thread = Thread.currentThread();
                    // A failing task goes to the thread's handler and the loop goes on, so one
                    // failure does not stall the queue.
                    thread.getUncaughtExceptionHandler().uncaughtException(thread, th);
                }
            }
        }

        @Override
        public ParallelDispatcher limitedParallelism(int parallelism) {
            // A limit at or above this one adds nothing; a smaller one wraps this view, so both
            // limits apply.
            if (parallelism >= this.parallelism) {
                return this;
            }
            return super.limitedParallelism(parallelism);
        }
    }
}
