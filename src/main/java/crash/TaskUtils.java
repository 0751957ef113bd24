package crash;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Waiting on tasks, also on the main thread (there with a time limit). */
public final class TaskUtils {
    private static final long MAIN_THREAD_TIMEOUT_SEC = 4;

    private TaskUtils() {
    }

    public static <T> T await(Task<T> task) throws InterruptedException, TimeoutException {
        final CountDownLatch latch = new CountDownLatch(1);
        // Runnable::run calls the listener on the thread that completes the task, so the latch can
        // be released while the main thread waits.
        task.addOnCompleteListener(Runnable::run, done -> latch.countDown());
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the wait is capped at 4 seconds, so the UI thread is not blocked
            // indefinitely.
            if (!latch.await(MAIN_THREAD_TIMEOUT_SEC, TimeUnit.SECONDS)) {
                throw new TimeoutException();
            }
        } else {
            latch.await();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        // A canceled task is not successful and has no exception, so it gets its own message.
        if (task.isCanceled()) {
            throw new IllegalStateException("Task is already canceled");
        }
        throw new IllegalStateException(task.getException());
    }
}
