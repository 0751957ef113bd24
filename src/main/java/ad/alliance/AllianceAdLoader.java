/*
 * Declares one method that loads an ad for an activity and an AllianceItem and returns an
 * AdProvider.
 */
package ad.alliance;

import android.app.Activity;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.Map;

import ads.loader.AdProvider;

public interface AllianceAdLoader {
    AdProvider loadAd(Activity activity, AllianceItem allianceItem, Map map);
}
