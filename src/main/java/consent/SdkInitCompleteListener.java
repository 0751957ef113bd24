/*
 * Runs when SDK initialization finishes. It reads the advertising info for the manager's context
 * from ClientMetadata and passes several of the manager's fields, gdprApplies() and the
 * do-not-track flag to the static PersonalInfoManager.ԫ check. The result picks one of two paths:
 * release the listener stored in Ԯ, or call Ԫ. An app-open conversion report follows on both
 * paths.
 */
package consent;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mopub.common.ClientMetadata;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.AdvertisingId;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubConversionTracker;

public final class SdkInitCompleteListener implements SdkInitializationListener {

    public final PersonalInfoManager personalInfoManager;

    public SdkInitCompleteListener(@NonNull final PersonalInfoManager personalInfoManager) {
        this.personalInfoManager = personalInfoManager;
    }

    @Override
    public void onInitializationFinished() {
        MoPubLog.log(MoPubLog.ConsentLogEvent.CUSTOM, "MoPubIdentifier initialized.");

        final PersonalInfoManager personalInfoManager = this.personalInfoManager;

        final Context context = personalInfoManager.Ϳ;
        final AdvertisingId advertisingInfo = ClientMetadata.getInstance(context)
                .getMoPubIdentifier()
                .getAdvertisingInfo();

        // The third argument is always false here. Whether the do-not-track flag comes from the
        // freshly fetched advertising info decides the branch.
        if (!PersonalInfoManager.ԫ(
                            personalInfoManager.֏,
                            personalInfoManager.gdprApplies(),
                            false,
                            personalInfoManager.ՠ,
                            personalInfoManager.ԯ,
                            personalInfoManager.ԩ.identifier,
                            advertisingInfo.isDoNotTrack())) {
            // notify the pending initialization listener once and release it
            if (personalInfoManager.Ԯ != null) {
                personalInfoManager.Ԯ.onInitializationFinished();
                // Clearing the field after the call means a later run of this path cannot notify
                // the same listener twice.
                personalInfoManager.Ԯ = null;
            }

        } else {
            personalInfoManager.Ԫ();
        }

        // This runs on both branches, after the consent handling has finished.
        new MoPubConversionTracker(context).reportAppOpen(true);
    }

}
