package taskkit;

import java.util.ArrayList;
import java.util.List;

import continuation.ContinuationStep;

/**
 * A task completed by hand: once, with a result, an error or a cancel. Waiting threads are woken
 * on the lock and the continuations run when it completes.
 */
public final class ManualTask {
    /**
     * Every field is read and changed under this lock.
     */
    public final Object lock = new Object();
    public boolean complete;
    public boolean cancelled;
    public Object result;
    public Exception error;
    /**
     * Set to null once the continuations have run.
     */
    public List<Runnable> continuations = new ArrayList<>();

    public boolean isCompleted() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /** A task already completed with the value. */
    public static ManualTask forResult(Object value) {
        ManualTask task = new ManualTask();
        // Complete on creation, so continuations added later run at once on the caller's thread.
        task.trySetResult(value);
        return task;
    }

    /**
     * A task that completes, once this one has, with what the step returns for this task, or with
     * the step's failure.
     */
    public ManualTask continueWith(ContinuationStep step) {
        ManualTask next = new ManualTask();
        // The step gets this task; any exception it throws, checked or not, completes the next
        // task with that error.
        addContinuation(() -> {
            try {
                next.trySetResult(step.then(this));
            } catch (Exception e) {
                next.trySetError(e);
            }
        });
        return next;
    }

    /** Runs the continuation when the task completes (at once if it already has). */
    public void addContinuation(Runnable continuation) {
        boolean runNow;
        // Decided under the lock, so a continuation is either queued before the list is taken or
        // run here, never both and never lost.
        synchronized (lock) {
            runNow = complete;
            if (!runNow) {
                continuations.add(continuation);
            }
        }
        if (runNow) {
            // Run outside the lock, on the caller's thread.
            continuation.run();
        }
    }

    public boolean trySetCancelled() {
        synchronized (lock) {
            // The first completion wins; later calls return false and change nothing.
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = true;
            // Wakes the threads blocked in waitForCompletion.
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    public boolean trySetResult(Object value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    public boolean trySetError(Exception e) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            error = e;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /** Blocks until the task completes. */
    public void waitForCompletion() throws InterruptedException {
        synchronized (lock) {
            // The loop guards against spurious wake-ups.
            while (!complete) {
                lock.wait();
            }
        }
    }

    /** Runs and forgets the continuations added so far. */
    public void runContinuations() {
        List<Runnable> toRun;
        synchronized (lock) {
            toRun = continuations;
            // After the list is taken it is null, so a second call runs nothing, and complete is
            // already true, so addContinuation runs later ones itself.
            continuations = null;
        }
        if (toRun == null) {
            return;
        }
        for (Runnable continuation : toRun) {
            try {
                continuation.run();
            } catch (RuntimeException e) {
                // A continuation that throws ends the loop: those after it do not run, and the
                // exception reaches the caller that completed the task.
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
