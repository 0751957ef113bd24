// Stand-in for Google Play services Tasks: the static helpers (forResult, forException, whenAll, await, call).
package com.google.android.gms.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) {
        TaskImpl<T> t = new TaskImpl<>();
        t.trySetResult(result);
        return t;
    }

    public static <T> Task<T> forException(Exception e) {
        TaskImpl<T> t = new TaskImpl<>();
        t.trySetException(e);
        return t;
    }

    public static <T> Task<T> forCanceled() {
        TaskImpl<T> t = new TaskImpl<>();
        t.trySetCanceled();
        return t;
    }

    public static <T> Task<T> call(Callable<T> callable) {
        return call(TaskExecutors.MAIN_THREAD, callable);
    }

    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        TaskImpl<T> t = new TaskImpl<>();
        executor.execute(() -> {
            try {
                t.trySetResult(callable.call());
            } catch (Exception e) {
                t.trySetException(e);
            }
        });
        return t;
    }

    /** Completes when every task has completed; fails with the last failure if any failed. */
    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        TaskImpl<Void> all = new TaskImpl<>();
        if (tasks == null || tasks.isEmpty()) {
            all.trySetResult(null);
            return all;
        }
        AtomicInteger left = new AtomicInteger(tasks.size());
        Exception[] failure = new Exception[1];
        boolean[] canceled = new boolean[1];
        for (Task<?> task : tasks) {
            if (task == null) throw new NullPointerException("null tasks are not accepted");
            ((Task<Object>) task).addOnCompleteListener(TaskExecutors.IMMEDIATE, t -> {
                synchronized (failure) {
                    if (t.isCanceled()) canceled[0] = true;
                    else if (!t.isSuccessful()) failure[0] = t.getException();
                }
                if (left.decrementAndGet() == 0) {
                    if (failure[0] != null) all.trySetException(new ExecutionException(failure[0]));
                    else if (canceled[0]) all.trySetCanceled();
                    else all.trySetResult(null);
                }
            });
        }
        return all;
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        return whenAll(Arrays.asList(tasks));
    }

    /**
     * No main-thread check here: the Play services Tasks.await throws IllegalStateException on the
     * main thread, but this one blocks that thread.
     */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        if (!task.isComplete()) waitFor(task, -1);
        return resultOf(task);
    }

    public static <T> T await(Task<T> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (!task.isComplete()) waitFor(task, unit.toMillis(timeout));
        if (!task.isComplete()) throw new TimeoutException("Timed out waiting for Task");
        return resultOf(task);
    }

    private static void waitFor(Task<?> task, long ms) throws InterruptedException {
        if (task instanceof TaskImpl) {
            ((TaskImpl<?>) task).waitForCompletion(ms);
            return;
        }
        Object lock = new Object();
        ((Task<Object>) task).addOnCompleteListener(TaskExecutors.IMMEDIATE, t -> { synchronized (lock) { lock.notifyAll(); } });
        synchronized (lock) {
            if (!task.isComplete()) lock.wait(ms < 0 ? 0 : ms);
        }
    }

    private static <T> T resultOf(Task<T> task) throws ExecutionException {
        if (task.isSuccessful()) return task.getResult();
        if (task.isCanceled()) throw new java.util.concurrent.CancellationException("Task is already canceled");
        throw new ExecutionException(task.getException());
    }
}
