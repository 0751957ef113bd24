package adplacement;

import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import java.util.HashMap;

import adcontrol.AdManager;

/**
 * The placement config from the backend: the items as last loaded, each by its placement name,
 * and the ads cached for them. pendingRequest is the config request in flight, if any.
 */
public final class PlacementManager {
    public Object pendingRequest;
    public boolean configLoaded;
    public XbPlacementItem[] placementItems;
    public final HashMap<String, Object> placementCache = new HashMap<>();
    public final HashMap<String, XbPlacementItem> placementMap = new HashMap<>();
    public String defaultPlacement;

    /**
     * Gives the placement its group in the AdManager, with the frequency control of its item.
     */
    public void preparePlacement(String placement) {
        XbPlacementItem item = placementMap.get(placement);
        if (item == null) {
            // An unknown placement gets no group.
            return;
        }
        HashMap<String, PlacementGroup> groups = AdManager.getInstance().placementGroups;
        PlacementGroup group = groups.get(placement);
        if (group == null) {
            // The group is made on the first prepare and reused afterwards, so its loaders survive
            // a later prepare.
            group = new PlacementGroup();
            groups.put(placement, group);
        }
        // Replaced on every call, so a reloaded item's control takes over. Loaders already in the
        // group keep their own frequencyControl.
        group.frequencyControl = item.getPlacementFrequencyControl();
    }
}
