/*
 * Handles the float ad HTTP reply for a FloatAdManager and clears the manager's adLoader on error
 * and on response alike. A body that parses into a FloatAd with assets replaces host.floatAd and
 * is passed to show(0, true). A FloatAd with no assets removes the current float view and stops
 * its rotation instead.
 */
package ad.mediation;

import android.view.ViewGroup;
import android.view.ViewParent;

import app.image.GsonHolder;
import com.xb.topnews.net.bean.FloatAd;
import http.callback.HttpCallback;
import okhttp3.Call;

public final class FloatAdCallback extends HttpCallback {

    public final FloatAdManager host;

    public FloatAdCallback(FloatAdManager host) {
        this.host = host;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        host.adLoader = null;
    }

    @Override
    public void onResponse(Object response, int id) {
        host.adLoader = null;
        FloatAd tmpAd = null;
        String body = (String) response;
        try {
            // If Gson cannot parse the body, tmpAd stays null and nothing else changes.
            tmpAd = GsonHolder.gson.fromJson(body, FloatAd.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is done once host.activityRef no longer yields an activity.
        if (host.activityRef.get() != null && tmpAd != null) {
            if (tmpAd.getAssertList() == null || tmpAd.getAssertList().length == 0) {
                if (host.floatView != null) {
                    ViewParent floatParent = host.floatView.getParent();
                    if (floatParent instanceof ViewGroup) {
                        ((ViewGroup) floatParent).removeView(host.floatView);
                    }
                }
                // The old floatAd is kept; only the view and the rotateRunnable on host.handler
                // are stopped.
                host.handler.removeCallbacks(host.rotateRunnable);
                return;
            }
            host.floatAd = tmpAd;
            host.show(0, true);
        }
    }

}
