/*
 * Turns a boutique-articles link into an intent for BoutiqueNewsActivity, building a NewsBoutique
 * from the id, title and subtitle query parameters.
 */
package deeplink2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.article.BoutiqueNewsActivity;

public final class BoutiqueNewsDeeplinkHandler implements UrlIntentBuilder {

    @Override
    public final Intent buildIntent(Context context, String[] params) {
        String urlPath = (String) params[0];
        Intent intent = null;
        try {
            final Uri uri = Uri.parse(urlPath);
            final String icon = uri.getQueryParameter("id");
            final String title = uri.getQueryParameter("title");
            final String subtitle = uri.getQueryParameter("subtitle");
            try {
                // The id must parse as a long: id=42 gives boutique id 42, while a missing or
                // non-numeric id throws NumberFormatException and the method returns null.
                long boutiqueId = Long.parseLong(icon);
                News.NewsBoutique boutique = new News.NewsBoutique();
                boutique.setId(boutiqueId);
                boutique.setTitle(title);
                boutique.setSubtitle(subtitle);
                intent = BoutiqueNewsActivity.createIntent(context,
                        boutique);
                return intent;
            } catch (NumberFormatException e) {

            }
        } catch (Exception e) {

        }
        return intent;
    }
}
