package inappreview;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Told when the review service's binder dies: the queued requests and the waiting tasks of the
 * connection are failed.
 */
public final class DeathRecipient implements IBinder.DeathRecipient {
    public final InAppReviewConnection connection;

    public DeathRecipient(InAppReviewConnection connection) {
        this.connection = connection;
    }

    @Override
    public void binderDied() {
        InAppReviewConnection connection = this.connection;
        connection.logger.logInfo("reportBinderDeath");
        connection.logger.logInfo("%s : Binder has died.", connection.serviceName);
        // Tasks without a completion source are dropped with the rest and are never told.
        for (ExecutableTask task : connection.pendingRequests) {
            if (task.completionSource != null) {
                task.completionSource.trySetException(
                        new RemoteException(String.valueOf(connection.serviceName).concat(" : Binder has died.")));
            }
        }
        // Cleared before failPendingRequests, so the queue is empty when it runs.
        connection.pendingRequests.clear();
        connection.failPendingRequests();
    }
}
