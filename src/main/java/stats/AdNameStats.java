package stats;

import java.util.HashMap;

/** The load statistics of one ad name: one {@link PlacementStats} per placement id, made on first use. */
public final class AdNameStats {
    private final HashMap<String, PlacementStats> mPlacements = new HashMap<>();

    public synchronized PlacementStats forPlacement(String placementId) {
        // A null id is kept under the same key as the empty id, so both share one entry.
        String key = placementId == null ? "" : placementId;
        PlacementStats stats = mPlacements.get(key);
        if (stats == null) {
            stats = new PlacementStats();
            mPlacements.put(key, stats);
        }
        return stats;
    }
}
