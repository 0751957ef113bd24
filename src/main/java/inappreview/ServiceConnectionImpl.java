package inappreview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The connection to the review service: once bound, the binder is watched for death and the
 * queued requests run; once the service goes away, the death watch is dropped.
 */
public final class ServiceConnectionImpl implements ServiceConnection {
    public final InAppReviewConnection connection;

    public ServiceConnectionImpl(InAppReviewConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        final InAppReviewConnection connection = this.connection;
        connection.logger.logInfo("ServiceConnectionImpl.onServiceConnected(%s)", name);
        // Posted to the connection's handler so that service, isBound and the queue change on one
        // thread, as the disconnect cleanup does.
        connection.getHandler().post(new ExecutableTask() {
            @Override
            public void doWork() {
                // An in-process service object is used directly. Anything else, including null, is
                // wrapped in a binder proxy.
                IInterface local = binder.queryLocalInterface(
                        "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
                connection.service = local instanceof InAppReviewService
                        ? (InAppReviewService) local : new InAppReviewProxy(binder);
                connection.logger.logInfo("linkToDeath");
                try {
                    connection.service.asBinder().linkToDeath(connection.deathRecipient, 0);
                } catch (RemoteException e) {
                    // A failed death link is only logged, and the queued requests still run.
                    connection.logger.logInfo("linkToDeath failed");
                }
                connection.isBound = false;
                for (ExecutableTask request : connection.pendingRequests) {
                    request.run();
                }
                // Cleared only after all have run, so each queued request runs once here.
                connection.pendingRequests.clear();
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connection.logger.logInfo("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        connection.getHandler().post(new CleanupTask(this, 1));
    }
}
