package playcore;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewInfo;

import review.ReviewClient;

/**
 * Work on a Play service connection. Kind 0: on the connection's thread, connects (owner is the
 * ServiceConnector) and runs the request (target); kind 2: the review-flow request of the review
 * client (owner), which the review service answers with the review info of the app (the store's
 * review flow for its package).
 */
public final class ServiceTask implements Runnable {
    public final Object owner;
    public final TaskCompletionSource<Object> source;
    public final Object target;
    public final int kind;

    @SuppressWarnings("unchecked")
    public ServiceTask(Object owner, TaskCompletionSource<?> source, Object target, int kind) {
        this.owner = owner;
        // Unchecked cast; generics are erased, so any source can take the exception set in run.
        this.source = (TaskCompletionSource<Object>) source;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // Any kind other than 0 takes the review path: owner must be a ReviewClient and target
            // a TaskCompletionSource, or the ClassCastException goes to source.
            if (kind == 0) {
                ((Runnable) target).run();
            } else {
                ReviewClient client = (ReviewClient) owner;
                // Pinned to the store package so no other app answers the link; FLAG_IMMUTABLE is
                // required by newer Android versions.
                Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + client.packageName))
                        .setPackage("com.android.vending");
                ((TaskCompletionSource<Object>) target).trySetResult(new ReviewInfo(
                        PendingIntent.getActivity(client.context, 0, review, PendingIntent.FLAG_IMMUTABLE)));
            }
        } catch (RuntimeException e) {
            // trySetException leaves an already completed source alone instead of throwing.
            source.trySetException(e);
        }
    }
}
