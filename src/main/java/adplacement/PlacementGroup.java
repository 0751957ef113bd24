package adplacement;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import java.util.HashMap;

/**
 * The loaders of one placement by ad id, with the frequency control the config gives the
 * placement.
 */
public final class PlacementGroup {
    /**
     * Overwritten by PlacementManager.preparePlacement each time the placement is prepared.
     */
    public FrequencyControl frequencyControl;
    public final HashMap<String, PlacementAdLoader> adLoaders = new HashMap<>();
}
