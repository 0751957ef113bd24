/*
 * Turns an xblocal rewardedvideo2 link into an intent for RewardedVideoActivity, reading from,
 * source, placement, the callback parameters and the comma-separated source and placement lists
 * from the query.
 */
package deeplink2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.login.XmlHelpers;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoToShowEvent;
import com.xb.topnews.views.rewardedvideo.RewardedVideoActivity;

import app.common.UrlUtils;

/**
 * 视频界面
 */
public final class RewardedVideoV2DeeplinkHandler implements UrlIntentBuilder {

    @Override
    public final Intent buildIntent(Context context, String[] params) {
        String url2 = (String) params[0];
        try {
            final Uri uri = Uri.parse(url2);
            // Each read passes null as its default, so an absent parameter reaches the activity as
            // null unless it is handled below.
            String from = UrlUtils.getStringParam(uri, "from", null);
            String source = UrlUtils.getStringParam(uri, "source", null);
            String placementId = UrlUtils.getStringParam(uri, "placement", null);
            String callbackUrl = UrlUtils.getStringParam(uri, "callback_url", null);
            String callbackInfo = UrlUtils.getStringParam(uri, "callback_info", null);
            // The callback_info value is passed through XmlHelpers.Ԩ and the returned value
            // replaces it.
            callbackInfo = XmlHelpers.Ԩ(callbackInfo);
            String sourceList = UrlUtils.getStringParam(uri, "sources", null);
            String placementList = UrlUtils.getStringParam(uri, "placements", null);
            String[] sourceArray = null;
            String[] placementArray = null;
            // Both lists must be present to be split: sources=a,b with placements=p,q gives {a,b}
            // and {p,q}, but if either is absent both arrays stay null.
            if (sourceList != null && placementList != null) {
                sourceArray = sourceList.split(",");
                placementArray = placementList.split(",");
            }
            // An empty from falls back to the DEEPLINK place value.
            from = TextUtils.isEmpty(from) ? RewardedVideoToShowEvent.RewardedVideoPlace
                    .DEEPLINK.vaule : from;
            return RewardedVideoActivity.createIntent(context,
                    from,
                    source,
                    placementId,
                    sourceArray,
                    placementArray,
                    callbackUrl,
                    callbackInfo);
        } catch (Exception e) {

        }
        // Reached when parsing or building the intent throws.
        return null;
    }
}
