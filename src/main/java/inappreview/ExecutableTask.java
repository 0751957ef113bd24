/*
 * Base for work posted to the connection's handler: run calls doWork, forwards any exception to
 * the completion source when one was given, and drops it otherwise.
 */
package inappreview;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ExecutableTask implements Runnable {
    public abstract void doWork();

    public final TaskCompletionSource completionSource;

    public ExecutableTask(TaskCompletionSource completion) {
        this.completionSource = completion;
    }

    public ExecutableTask() {
        this.completionSource = null;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            TaskCompletionSource completion = this.completionSource;
            if (completion != null) {
                completion.trySetException(e);
            }
        }
    }
}
