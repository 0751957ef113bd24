package frequency;

import stats.PlacementStats;

import java.util.HashMap;

/**
 * The load statistics of one ad source: one PlacementStats (frequency control and load counts) per placement id, created on first
 * use (as ads.frequency.AdFrequencyStore keeps them).
 */
public final class SourceStore {
    public final HashMap<String, PlacementStats> controls = new HashMap<>();

    public final PlacementStats forPlacement(String placementId) {
        PlacementStats control = controls.get(placementId);
        if (control == null) {
            control = new PlacementStats();
            controls.put(placementId, control);
        }
        return control;
    }
}
