/*
 * Turns an xblocal rewarded-video link into an intent, choosing the ad source from the provider
 * word captured in the path.
 */
package deeplink2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoToShowEvent;

import app.ads.AdHelper;
import ad.mediation.RewardedVideoManager;
import sdkad.SdkAdManager;

/**
 * 视频界面
 */
public final class RewardedVideoDeeplinkHandler implements UrlIntentBuilder {

    @Override
    public final Intent buildIntent(Context context, String[] params) {
        String urlPath = (String) params[0];
        Intent intent = null;
        // Needs exactly the matched link plus the provider group; any other length returns null.
        if (params.length == 2) {
            String providerName = params[1];
            try {
                final Uri uri = Uri.parse(urlPath);
                final String icon = uri.getQueryParameter("id");
                String from = uri.getQueryParameter("from");
                String placement = uri.getQueryParameter("placement");
                // A missing or empty from parameter falls back to the DEEPLINK place value.
                from = TextUtils.isEmpty(from) ? RewardedVideoToShowEvent.RewardedVideoPlace
                        .DEEPLINK.vaule : from;
                // Provider mediation, or an empty one, goes to RewardedVideoManager with id and
                // from; any other name, e.g. abc, goes to SdkAdManager together with the placement
                // parameter.
                if (!TextUtils.isEmpty(providerName) && !"mediation".equals(providerName)) {
                    AdHelper.getInstance();
                    SdkAdManager.getInstance();
                    intent = SdkAdManager.createRewardedVideoIntent(context,
                            icon, from, providerName, placement, false);
                } else {
                    intent = RewardedVideoManager.getInstance().createShowIntent(context, icon,
                            from);
                }

            } catch (Exception e) {

            }
        }
        // Null when the length check fails or when any exception is thrown while parsing or
        // building.
        return intent;
    }
}
