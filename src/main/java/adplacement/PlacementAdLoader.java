package adplacement;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

/**
 * The ad loader of one placement, held by its PlacementGroup; frequencyControl limits how often it
 * may load.
 */
public class PlacementAdLoader {
    /**
     * Not final, so it can be replaced after the loader is made.
     */
    public FrequencyControl frequencyControl;
}
