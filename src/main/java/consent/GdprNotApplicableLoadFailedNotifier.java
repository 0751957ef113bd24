/*
 * Runnable that reports a consent dialog load failure because GDPR does not apply. It writes the
 * LOAD_FAILED log entry with the GDPR_DOES_NOT_APPLY integer code first, and only then hands that
 * same error to the listener.
 */
package consent;

import androidx.annotation.NonNull;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

public final class GdprNotApplicableLoadFailedNotifier implements Runnable {

    public final ConsentDialogListener listener;

    public GdprNotApplicableLoadFailedNotifier(@NonNull final ConsentDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MoPubLog.log(MoPubLog.ConsentLogEvent.LOAD_FAILED, MoPubErrorCode.GDPR_DOES_NOT_APPLY.getIntCode(),
                MoPubErrorCode.GDPR_DOES_NOT_APPLY);
        listener.onConsentDialogLoadFailed(MoPubErrorCode.GDPR_DOES_NOT_APPLY);
    }

}
