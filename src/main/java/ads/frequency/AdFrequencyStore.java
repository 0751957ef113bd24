/*
 * Hands out one frequency control per unit id, creating and storing a new one on first request so
 * that later calls for the same id share that instance.
 */
package ads.frequency;

import com.xb.topnews.ad.baseplugin.bean.frequency.PlacementAdFrequencyControl;

import java.util.HashMap;

public final class AdFrequencyStore {
    public HashMap controls;

    public final PlacementAdFrequencyControl getControl(String unitId) {
        HashMap map = this.controls;
        if (map.containsKey(unitId)) {
            return (PlacementAdFrequencyControl) map.get(unitId);
        }
        PlacementAdFrequencyControl control = new PlacementAdFrequencyControl();
        map.put(unitId, control);
        return control;
    }
}
