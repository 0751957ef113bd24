/*
 * Declares one method that builds an AdRequest2 from a context, two strings and a map.
 */
package ad.alliance;

import android.content.Context;

import java.util.Map;

import app.adcache.AdRequest2;

public interface AdRequestFactory {
    AdRequest2 buildRequest(Context context, String str, String str2, Map map);
}
