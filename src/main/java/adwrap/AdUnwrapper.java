package adwrap;

import app.ad2.SdkAdWrapper;
import app.adcache.AdRequest2;

/** Gets the source ad out of its wrappers, so its holder binds the ad the network made. */
public final class AdUnwrapper {
    private AdUnwrapper() {
    }

    /** The ad inside any SdkAdWrapper layers; an ad that is no wrapper is returned as it is. */
    public static AdRequest2 unwrap(AdRequest2 ad) {
        // A wrapper whose delegate is null ends the walk and is returned itself; null in gives
        // null out.
        while (ad instanceof SdkAdWrapper && ((SdkAdWrapper) ad).delegate != null) {
            ad = ((SdkAdWrapper) ad).delegate;
        }
        return ad;
    }
}
