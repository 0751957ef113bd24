/*
 * Turns a hotlist_news link into an intent for TrendNewsActivity, packing the icon, title,
 * subtitle and rank_type query parameters into a RemoteConfig.HotListItem.
 */
package deeplink2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.views.article.TrendNewsActivity;

import app.common.UrlUtils;

public final class TrendNewsDeeplinkHandler implements UrlIntentBuilder {

    @Override
    public final Intent buildIntent(Context context, String[] params) {
        String url2 = (String) params[0];
        try {
            final Uri uri = Uri.parse(url2);
            // Each lookup passes null as the default, so a missing parameter is passed on as null.
            String icon = UrlUtils.getStringParam(uri, "icon", null);
            String title = UrlUtils.getStringParam(uri, "title", null);
            String subTitle = UrlUtils.getStringParam(uri, "subtitle", null);
            String extraString = UrlUtils.getStringParam(uri, "rank_type", null);

            return TrendNewsActivity.createIntent(context, new RemoteConfig.HotListItem(icon, title, subTitle, extraString));
        } catch (Exception e) {

        }
        // Reached only when parsing or intent creation throws.
        return null;
    }
}
