package crashreport;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * Crash reports not yet sent: reportSender sends them to the crash reporter, and reportsHandled is
 * set once the unsent reports have been dealt with.
 */
public final class ReportController {
    /** Sends the queued reports. */
    public static final class ReportSender {
        public final ConcurrentLinkedQueue<Throwable> reports = new ConcurrentLinkedQueue<>();

        /** Sends every queued report on the executor; the task ends when all were handed over. */
        public Task<Void> sendReports(Executor executor) {
            List<Throwable> batch = new ArrayList<>();
            Throwable report;
            // Drains the queue at call time. Reports added after this wait for the next call.
            while ((report = reports.poll()) != null) {
                batch.add(report);
            }
            TaskCompletionSource<Void> done = new TaskCompletionSource<>();
            // With nothing queued, the returned task is already finished and the executor is not
            // used.
            if (batch.isEmpty()) {
                return Tasks.forResult(null);
            }
            executor.execute(() -> {
                for (Throwable t : batch) {
                    // Every report in the batch is recorded before the task completes.
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
                // trySetResult does not throw if the task has already completed.
                done.trySetResult(null);
            });
            return done.getTask();
        }
    }

    public final ReportSender reportSender = new ReportSender();
    public final TaskCompletionSource<Void> reportsHandled = new TaskCompletionSource<>();

    /** Logs an app-exception event for each report about to be sent. */
    public static void prepareReports(ReportController controller) {
        // This loop only reads the queue, so the reports stay queued for sendReports. The
        // iteration is weakly consistent with concurrent adds.
        for (Throwable report : controller.reportSender.reports) {
            FirebaseCrashlytics.getInstance().log("app exception: " + report);
        }
    }
}
