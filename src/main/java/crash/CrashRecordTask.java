package crash;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.concurrent.Callable;

import config.CrashContext;

/** Writes one crash (time, thread, app state and stack trace) as a file in the handler's directory. */
public final class CrashRecordTask implements Callable<Void> {
    private final CrashHandler handler;
    private final long timestamp;
    private final Throwable throwable;
    private final Thread thread;
    private final CrashContext context;

    public CrashRecordTask(CrashHandler handler, long timestamp, Throwable throwable, Thread thread,
            CrashContext context) {
        this.handler = handler;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
        this.context = context;
    }

    @Override
    public Void call() throws Exception {
        File dir = handler.recordDir;
        // If the directory is missing and cannot be made, the crash is dropped without an error.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A second crash with the same timestamp replaces the earlier file.
        File record = new File(dir, "crash_" + timestamp + ".txt");
        // Try-with-resources closes the file even when writing throws.
        try (PrintWriter out = new PrintWriter(new FileWriter(record))) {
            out.println("time: " + timestamp);
            out.println("thread: " + thread.getName());
            // The app state is optional; without it the record goes straight to the stack trace.
            if (context != null) {
                out.println(context.describe());
            }
            throwable.printStackTrace(out);
        }
        return null;
    }
}
