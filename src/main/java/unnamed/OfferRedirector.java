/*
 * Finishes an offer once a download reservation result arrives. On success it records the time and
 * opens either the offer's redirection URL or the market page for its package. On every path, the
 * listener is told it is done when one is present. A failed launch is retried with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ayetstudios.publishersdk.messages.RequestOfferData;

public final class OfferRedirector {
    public final RequestOfferData offerData;
    public final callbacks.OfferwallListener listener;
    public final Context context;

    public OfferRedirector(Context ctx, RequestOfferData data, callbacks.OfferwallListener listener) {
        this.context = ctx;
        this.offerData = data;
        this.listener = listener;
    }

    public final void onDownloadResult(boolean success) {
        callbacks.OfferwallListener fin = this.listener;
        if (success) {
            // Written with commit, so the timestamp is stored synchronously before any activity
            // starts.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
            SharedPreferences.Editor ed = prefs.edit();
            ed.putLong("last_dl_reservation", System.currentTimeMillis());
            ed.commit();
            RequestOfferData data = this.offerData;
            // A null or empty redirection URL falls back to the market page below.
            if (data.getRedirectionUrl() != null && data.getRedirectionUrl().length() > 0) {
                try {
                    if (fin != null) {
                        fin.onDone();
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(data.getRedirectionUrl()));
                    this.context.startActivity(intent);
                } catch (Exception ex) {
                    if (fin != null) {
                        fin.onDone();
                    }
                    // The retry happens only when a package name is present; otherwise the failure
                    // ends there.
                    if (data.getPackageName() != null && data.getPackageName().length() > 0) {
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
                        intent2.setFlags(0x10000000);
                        intent2.setData(Uri.parse(data.getRedirectionUrl()));
                        this.context.startActivity(intent2);
                    }
                }
            } else {
                if (fin != null) {
                    fin.onDone();
                }
                try {
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    marketIntent.setData(Uri.parse("market://details?id=" + data.getPackageName()));
                    this.context.startActivity(marketIntent);
                } catch (Exception ex) {
                    Intent fallbackIntent = new Intent("android.intent.action.VIEW");
                    fallbackIntent.setFlags(0x10000000);
                    fallbackIntent.setData(Uri.parse("market://details?id=" + data.getPackageName()));
                    this.context.startActivity(fallbackIntent);
                }
            }
        } else {
            // A failed reservation only ends the flow, with no navigation.
            if (fin != null) {
                fin.onDone();
            }
        }
    }

}
