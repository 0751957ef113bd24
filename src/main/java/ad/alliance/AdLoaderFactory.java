/*
 * Declares one method that builds a MediationAd from a context, two strings, an int and a map.
 */
package ad.alliance;

import android.content.Context;

import java.util.Map;

import ad.plugin.MediationAd;

public interface AdLoaderFactory {
    MediationAd createLoader(Context context, String str, String str2, int i, Map map);
}
