package app.offers.videoad;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;

import ads.AdBroadcastHost;
import callback2.TaskDoneCallback;
import unnamed.NetworkHelper;

/**
 * Background task that calls sdk_refresh to update user balance data.
 * Fires userBalanceChanged callback if currency amounts changed.
 */
public final class RefreshUserDataTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public TaskDoneCallback listener;
    public SdkUserData userData;
    public boolean notifyListener;

    @Override
    public final Boolean doInBackground(Void... params) {
        try {
            String response = NetworkHelper.request(this.context, "Offers/sdk_refresh", null);
            if (response == null) {
                return false;
            } else {
                this.userData = (SdkUserData) new AdBroadcastHost(1).parse(SdkUserData.class, response);
                return true;
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            // The listener gets the fresh data after a successful refresh, otherwise the previous
            // shared data.
            this.listener.onTaskDone(result, result ? this.userData : AyetSdk.ׯ, this.notifyListener);
        }
        if (result) {
            boolean updated = false;
            if (AyetSdk.ހ != null) {
                // A balance change is reported when there was no earlier data or any of the three
                // currency amounts differ.
                if (this.userData != null && AyetSdk.ׯ == null) {
                    updated = true;
                } else if (this.userData != null && (AyetSdk.ׯ.getAvailable_currency() != this.userData.getAvailable_currency() || AyetSdk.ׯ.getPending_currency() != this.userData.getPending_currency() || AyetSdk.ׯ.getSpent_currency() != this.userData.getSpent_currency())) {
                    updated = true;
                }
                if (updated) {
                    AyetSdk.ހ.userBalanceChanged(new SdkUserBalance(this.userData.getAvailable_currency(), this.userData.getSpent_currency(), this.userData.getPending_currency()));
                }
            }
            // The server message shown comes from the fresh response.
            if (this.userData != null && this.userData.getMessage() != null && this.userData.getMessage().length() > 0) {
                Toast.makeText(this.context, this.userData.getMessage(), 0).show();
            }
            if (this.userData != null) {
                AyetSdk.Ԭ(this.context, null, null, this.userData);
            }
            // Replaced last so the comparisons above use the old values; a null parse
            // result clears the shared data.
            AyetSdk.ׯ = this.userData;
        }
    }
}
