/*
 * Creates ads through loaders registered by source name and records which source produced each ad
 * class, so getSource can later name an ad's source from the ad alone.
 */
package ads.loader;

import android.app.Activity;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import ad.alliance.AllianceAdLoader;

import interstitial.InterstitialAdManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class AdFactory {

    public static final HashMap factories = new HashMap();
    public static final HashMap sourcesByClass = new HashMap();

    /**
     * Returns null when the item, its source or a matching loader is missing. Otherwise it hands
     * the loader the map stored under that source in the interstitial manager's pathValue.
     */
    public static AdProvider create(Activity activity, AllianceItem item) {
        if (item != null && item.getSource() != null) {
            AllianceAdLoader baseAdTaskFactory = null;
            String source = item.getSource();
            if (!(source == null)) {
                baseAdTaskFactory = (AllianceAdLoader) factories.get(source);
            }
            if (baseAdTaskFactory != null) {
                AdProvider adTask = baseAdTaskFactory.loadAd(activity, item, (Map) ((HashMap) InterstitialAdManager.getInstance().pathValue).get(item.getSource()));
                if (adTask != null) {
                    Class<?> cls = adTask.getClass();
                    // Only the first source seen for a class is kept.
                    if (!sourcesByClass.containsKey(cls)) {
                        sourcesByClass.put(adTask.getClass(), item.getSource());
                    }
                }
                return adTask;
            }
        }
        return null;
    }

    public static String getSource(AdProvider ad) {
        return (String) sourcesByClass.get(ad.getClass());
    }

    /**
     * Returns the registered names with "mediation" appended as the last entry.
     */
    public static String[] getSources() {
        String[] strArr = (String[]) factories.keySet().toArray(new String[0]);
        strArr = Arrays.copyOf(strArr, strArr.length + 1);
        strArr[strArr.length - 1] = "mediation";
        return strArr;
    }
}
