/*
 * Captures one consent status transition (old status, new status and the reacquirable flag) and
 * replays it to a listener when run. Because it is a Runnable, the callback can be handed to
 * anything that executes Runnables, and it fires later with the values fixed at construction.
 */
package consent;

import androidx.annotation.NonNull;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;

public final class ConsentStateChangeNotifier implements Runnable {

    public final ConsentStatusChangeListener listener;
    public final ConsentStatus oldStatus;
    public final ConsentStatus newStatus;
    public final boolean reacquirable;

    public ConsentStateChangeNotifier(@NonNull final ConsentStatusChangeListener listener,
                                      @NonNull final ConsentStatus oldStatus,
                                      @NonNull final ConsentStatus newStatus,
                                      final boolean reacquirable) {
        this.listener = listener;
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
        this.reacquirable = reacquirable;
    }

    @Override
    public void run() {
        listener.onConsentStateChange(oldStatus, newStatus, reacquirable);
    }

}
