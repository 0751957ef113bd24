package adcontrol;

import java.util.HashMap;

import adplacement.PlacementGroup;
import reqinterval.ReqIntervalStore;

/**
 * The app-wide ad state: the placement groups by placement name, and the request intervals that
 * the ad config sets.
 */
public final class AdManager {
    private static AdManager instance;

    /**
     * Keyed by placement name. PlacementManager.preparePlacement adds groups here.
     */
    public final HashMap<String, PlacementGroup> placementGroups = new HashMap<>();
    public final ReqIntervalStore reqIntervalStore = new ReqIntervalStore();

    /**
     * Synchronized so threads share one instance. The maps inside are plain HashMaps with no
     * locking.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
