package tasks;

import android.os.AsyncTask;

import unnamed.LoginSendCodeCallback;

/**
 * A step of a view-state pass, run one at a time by its {@link #queue}: the background part
 * prepares the state, the main-thread part hands it on, and the queue then starts the next task.
 */
public abstract class BaseStateTask extends AsyncTask<Object, Void, String> {
    public LoginSendCodeCallback queue;
    public final Object publisher;

    protected BaseStateTask(Object publisher) {
        this.publisher = publisher;
    }

    /** Main-thread part, with what the background part returned. */
    protected abstract void deliver(String result);

    @Override
    protected final void onPostExecute(String result) {
        try {
            deliver(result);
        } finally {
            // In finally, so the queue starts the next task even when deliver throws. A task with
            // no queue just ends.
            if (queue != null) {
                queue.onFinished(this);
            }
        }
    }

    @Override
    protected void onCancelled(String result) {
        // A cancelled task never reaches onPostExecute, so it reports its end here instead, or its
        // queue would wait forever.
        if (queue != null) {
            queue.onFinished(this);
        }
    }
}
