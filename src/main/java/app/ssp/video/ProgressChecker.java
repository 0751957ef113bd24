/*
 * Holds a subscription and a pending task. dispose ends the subscription once and clears it, so
 * later calls do nothing.
 */
package app.ssp.video;

import app.image4.DispatchTask;
import rx.internal.ChannelSubscriber;
import rx.disposables.DisposableHelper;

public final class ProgressChecker {
    public ChannelSubscriber disposable;
    public DispatchTask pending;

    public final void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            DisposableHelper.dispose(disposable);
            disposable = null;
        }
    }
}
