package crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Writes crash records into its directory, one after another on its worker thread. */
public final class CrashHandler {

    /** Runs the crash handler's work in order on one background thread. */
    public static final class Worker {
        /**
         * One thread, so records are written one at a time in submit order.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public <T> Task<T> submit(Callable<T> work) {
            // The Task ends with the callable's result, or with the exception it threw.
            return Tasks.call(executor, work);
        }
    }

    public final File recordDir;
    public final Worker worker = new Worker();

    public CrashHandler(File recordDir) {
        this.recordDir = recordDir;
    }
}
