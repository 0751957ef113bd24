/*
 * Tears down the review service link on a background runnable, choosing its work by mode. Mode 0
 * unbinds a bound connection and then fails whatever requests are still pending. Any other mode
 * detaches the death recipient from a live service binder.
 */
package inappreview;

public final class CleanupTask extends ExecutableTask {
    public final int mode;
    public final Object data;

    /**
     * Built without a completion source, so run drops any exception thrown in doWork instead of
     * reporting it.
     */
    public CleanupTask(Object data, int mode) {
        this.mode = mode;
        this.data = data;
    }

    @Override // inappreview.ExecutableTask
    public final void doWork() {
        int i = this.mode;
        if (i == 0) {
            InAppReviewConnection inappreviewconnection = (InAppReviewConnection) this.data;
            if (inappreviewconnection.service != null) {
                inappreviewconnection.logger.logInfo("Unbind from service.", new Object[0]);
                inappreviewconnection.context.unbindService(inappreviewconnection.serviceConnection);
                inappreviewconnection.isBound = false;
                inappreviewconnection.service = null;
                inappreviewconnection.serviceConnection = null;
            }
            // Runs even when nothing was bound, so pending callers are failed in both cases.
            inappreviewconnection.failPendingRequests();
        } else {
            InAppReviewConnection inappreviewconnection = ((ServiceConnectionImpl) this.data).connection;
            inappreviewconnection.logger.logInfo("unlinkToDeath");
            inappreviewconnection.service.asBinder().unlinkToDeath(inappreviewconnection.deathRecipient, 0);
            inappreviewconnection.service = null;
            inappreviewconnection.isBound = false;
        }
    }

}
