/*
 * AsyncTask with two separate jobs, chosen by mode. Mode 0 requests Offers/sdk_init and stores the
 * parsed user data in the shared AyetSdk.ׯ. On the main thread it then either passes that data on
 * through AyetSdk and the balance callback, or reports initializationFailed. Mode 1 resolves the
 * current advertising id for a MoPubIdentifier, falling back to the secure settings, hands the
 * result to its Ԩ method and clears its Ԫ flag.
 */
package app.offers.videoad;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;
import com.mopub.common.GpsHelper;
import com.mopub.common.Preconditions;
import com.mopub.common.privacy.AdvertisingId;
import com.mopub.common.privacy.MoPubIdentifier;

import ads.AdBroadcastHost;
import unnamed.NetworkHelper;
import unnamed.RetentionChecker;

public final class SdkInitTask extends AsyncTask<Void, Void, Boolean> {
    // Constructor for mode 0 (SdkUserData init); the context is set through target
    public SdkInitTask() {
        this.mode = 0;
    }
    // Mode 1 constructor (accepts MoPubIdentifier)
    public SdkInitTask(MoPubIdentifier identifier) {
        this.mode = 1;
        this.target = identifier;
    }

    /**
     * Fixed by the constructor: 0 selects the user-data path, and any other value selects the
     * advertising id path in both doInBackground and onPostExecute.
     */
    public final int mode;
    /**
     * Context in mode 0, MoPubIdentifier in mode 1; each path casts it without a check, so a wrong
     * type throws ClassCastException.
     */
    public Object target;
    @Override
    public final Boolean doInBackground(Void... params) {
        switch (mode) {
            case 0: return doFetchUserData((Context) target);
            default: {
                MoPubIdentifier self = (MoPubIdentifier) target;
                // The identifier's existing id; its ֈ value is carried into every new
                // AdvertisingId built below.
                AdvertisingId lastAdvertisingId = self.Ϳ;
                Context context = self.Ԩ;
                AdvertisingId currentAdvertisingId;
                // Blocking lookup, which is why it runs here off the UI thread.
                GpsHelper.AdvertisingInfo advertisingInfo = GpsHelper.fetchAdvertisingInfoSync(context);
                if (advertisingInfo == null || TextUtils.isEmpty(advertisingInfo.advertisingId)) {
                    // Fallback to the ad id stored in the secure settings
                    Preconditions.NoThrow.checkNotNull(context);
                    ContentResolver contentResolver = context.getContentResolver();
                    // -1 is returned when the setting is absent; that, or an empty advertising_id,
                    // leaves no fallback id and currentAdvertisingId stays null.
                    int limitAdTracking = Settings.Secure.getInt(contentResolver, "limit_ad_tracking", -1);
                    String amazonAdvertisingId = Settings.Secure.getString(contentResolver, "advertising_id");
                    if (limitAdTracking == -1 || TextUtils.isEmpty(amazonAdvertisingId)) {
                        currentAdvertisingId = null;
                    } else {
                        // Any nonzero setting counts as limited tracking: 1 gives true, 0 gives
                        // false.
                        boolean isLimitAdTrackingEnabled = limitAdTracking != 0;
                        String identifier2 = self.Ϳ.ֈ;
                        currentAdvertisingId = new AdvertisingId(amazonAdvertisingId, identifier2, isLimitAdTrackingEnabled);
                    }
                } else {
                    currentAdvertisingId = new AdvertisingId(advertisingInfo.advertisingId, lastAdvertisingId.ֈ, advertisingInfo.limitAdTracking);
                }
                if (currentAdvertisingId != null) {
                    String identifier2 = lastAdvertisingId.ֈ;
                    String advertisingId2 = currentAdvertisingId.ՠ;
                    Preconditions.checkNotNull(advertisingId2);
                    Preconditions.checkNotNull(identifier2);
                    // Rebuilt from the current id string and ֏ flag plus the previous ֈ value,
                    // after both strings are checked for null.
                    self.Ԩ(new AdvertisingId(advertisingId2, identifier2, currentAdvertisingId.֏));
                } else {
                    // With no id found, the existing id is passed back unchanged.
                    self.Ԩ(self.Ϳ);
                }
                // Cleared on both branches once the lookup is done. Returning null only reaches
                // the default branch of onPostExecute, which just calls super.
                self.Ԫ = false;
                return null;
            }
        }
    }
    @Override
    public void onPostExecute(Boolean result) {
        switch (mode) {
            case 0: {
                super.onPostExecute(result);
                Context ctx = (Context) target;
                com.ayetstudios.publishersdk.interfaces.UserBalanceCallback userBalanceCallback;
                // result is true only when sdk_init returned a body that parsed; the status must
                // also equal "success" to take the success path.
                if (result) {
                    if (AyetSdk.ׯ != null && AyetSdk.ׯ.getStatus() != null && AyetSdk.ׯ.getStatus().equals("success")) {
                        AyetSdk.Ԭ(ctx, AyetSdk.ؠ,  AyetSdk.֏, AyetSdk.ׯ);
                        if (AyetSdk.ހ != null) {
                            // ނ is updated only when a balance callback is registered.
                            AyetSdk.ނ = AyetSdk.ׯ.getRewarded_video_currency_amount();
                            AyetSdk.ހ.userBalanceInitialized(new SdkUserBalance(
                                    AyetSdk.ׯ.getAvailable_currency(),
                                    AyetSdk.ׯ.getSpent_currency(),
                                    AyetSdk.ׯ.getPending_currency()
                            ));
                        }
                        if (AyetSdk.ׯ != null && AyetSdk.ׯ.isCheckRetention()) {
                            new RetentionChecker().checkRetention(ctx);
                        }
                        AyetSdk.Ԫ(AyetSdk.ֈ, AyetSdk.ԫ(ctx, AyetSdk.ؠ));
                        // Returning here keeps the success path away from initializationFailed
                        // below.
                        return;
                    } else {
                        // A non-success status and a failed request both end in
                        // initializationFailed, but only when a callback is registered; with none,
                        // the failure passes silently.
                        userBalanceCallback = AyetSdk.ހ;
                        if (userBalanceCallback == null) {
                            return;
                        }
                    }
                } else {
                    userBalanceCallback = AyetSdk.ހ;
                    if (userBalanceCallback == null) {
                        return;
                    }
                }
                userBalanceCallback.initializationFailed();
                break;
            }
            default: {
                super.onPostExecute(result);
                break;
            }
        }
    }

    // ── Mode implementation methods ──────────────────────────────────────────────

    private static boolean doFetchUserData(Context context) {
        // Runs on the background thread and writes AyetSdk.ׯ before onPostExecute reads it. A
        // parse that yields null still returns true, and onPostExecute then reports failure
        // because ׯ is null. An exception returns false and leaves ׯ unchanged.
        try {
            String jsonResponse = NetworkHelper.request(context, "Offers/sdk_init", null);
            if (jsonResponse == null) return false;
            SdkUserData userData = (SdkUserData) new AdBroadcastHost(1).parse(SdkUserData.class, jsonResponse);
            AyetSdk.ׯ = userData;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
