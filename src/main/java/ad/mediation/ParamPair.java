package ad.mediation;

import java.util.HashMap;

/**
 * Holds a key with its parameter map.
 */
public final class ParamPair {

    public String key;
    public HashMap params;
    /** The ad type whose impression rules apply (the SSP ad view sets "normal"). */
    public String adType;

}
