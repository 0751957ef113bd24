package app.tools;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Waits for a task of the IMA loader ({@link #kind} 1: its SDK page has loaded) and records that
 * it completed and whether it succeeded.
 */
public final class TaskCompleteListener implements OnCompleteListener<Object> {
    public final Object owner;
    public final int kind;
    public volatile boolean completed;
    public volatile boolean successful;
    public volatile Task<Object> task;

    public TaskCompleteListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Object> task) {
        // completed is written last; a thread that reads it as true through the volatile also sees
        // task and successful.
        this.task = task;
        this.successful = task.isSuccessful();
        this.completed = true;
    }
}
