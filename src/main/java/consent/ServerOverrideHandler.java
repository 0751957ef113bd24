/*
 * Applies server-sent consent overrides to a PersonalInfoManager. The forced-no and invalidate
 * callbacks choose an overload by the reason text. A null or empty reason sends a fixed
 * ConsentChangeReason to Ϳ, while any other text goes verbatim to Ԩ, both paired with the target
 * status. The reacquire and response callbacks instead edit fields on the object in ԩ and persist
 * them with save().
 */
package consent;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.privacy.ConsentChangeReason;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.network.MultiAdResponse;

public final class ServerOverrideHandler implements MultiAdResponse.ServerOverrideListener {

    public final PersonalInfoManager personalInfoManager;

    public ServerOverrideHandler(@NonNull final PersonalInfoManager personalInfoManager) {
        this.personalInfoManager = personalInfoManager;
    }

    @Override
    public void onForceExplicitNo(@Nullable final String consentChangeReason) {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to
        // REVOKED_BY_SERVER.
        if (TextUtils.isEmpty(consentChangeReason)) {
            personalInfoManager.Ϳ(ConsentStatus.EXPLICIT_NO, ConsentChangeReason.REVOKED_BY_SERVER);
        } else {
            personalInfoManager.Ԩ(ConsentStatus.EXPLICIT_NO, consentChangeReason);
        }
    }

    @Override
    public void onForceGdprApplies() {
        personalInfoManager.forceGdprApplies();
    }

    @Override
    public void onInvalidateConsent(@Nullable final String consentChangeReason) {
        if (TextUtils.isEmpty(consentChangeReason)) {
            // Same rule as the forced-no case: an empty reason yields UNKNOWN with
            // REACQUIRE_BY_SERVER, and any other text is passed through as given.
            personalInfoManager.Ϳ(ConsentStatus.UNKNOWN, ConsentChangeReason.REACQUIRE_BY_SERVER);
        } else {
            personalInfoManager.Ԩ(ConsentStatus.UNKNOWN, consentChangeReason);
        }
    }

    @Override
    public void onReacquireConsent(@Nullable final String consentChangeReason) {
        if (!TextUtils.isEmpty(consentChangeReason)) {
            // An empty reason leaves the previously stored reason unchanged rather than blanking
            // it.
            personalInfoManager.ԩ.consentChangeReason = consentChangeReason;
        }

        personalInfoManager.ԩ.reacquireConsent = true;
        // The flag is set on every call, so save() always runs here, even when the reason was not
        // updated.
        personalInfoManager.ԩ.save();
    }

    @Override
    public void onRequestSuccess(@Nullable final String responseString) {
        // only stored when nothing has been recorded yet
        if (TextUtils.isEmpty(personalInfoManager.ԩ.responseString)
                && !TextUtils.isEmpty(responseString)) {
            // Only the first non-empty response is kept. Once a value is stored, later successes
            // are ignored and nothing is saved.
            personalInfoManager.ԩ.responseString = responseString;
            personalInfoManager.ԩ.save();
        }
    }
}
