package frequency;

import com.xb.topnews.ad.baseplugin.bean.frequency.PlacementAdFrequencyControl;

import java.util.HashMap;

/**
 * The load statistics of one ad source: one frequency control per placement id, created on first
 * use (as ads.frequency.AdFrequencyStore keeps them).
 */
public final class SourceStore {
    public final HashMap<String, PlacementAdFrequencyControl> controls = new HashMap<>();

    public final PlacementAdFrequencyControl forPlacement(String placementId) {
        PlacementAdFrequencyControl control = controls.get(placementId);
        if (control == null) {
            control = new PlacementAdFrequencyControl();
            controls.put(placementId, control);
        }
        return control;
    }
}
