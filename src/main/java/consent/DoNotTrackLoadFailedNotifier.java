/*
 * Runnable that reports a consent dialog load failure caused by do-not-track. It logs LOAD_FAILED
 * with the DO_NOT_TRACK integer code and error, then passes the same error to the listener.
 */
package consent;

import androidx.annotation.NonNull;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

public final class DoNotTrackLoadFailedNotifier implements Runnable {

    public final ConsentDialogListener listener;

    public DoNotTrackLoadFailedNotifier(@NonNull final ConsentDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MoPubLog.log(MoPubLog.ConsentLogEvent.LOAD_FAILED, MoPubErrorCode.DO_NOT_TRACK.getIntCode(),
                MoPubErrorCode.DO_NOT_TRACK);
        listener.onConsentDialogLoadFailed(MoPubErrorCode.DO_NOT_TRACK);
    }

}
