// Stand-in for Fyber Marketplace (Inneractive): InneractiveAdSpot.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
    String getLocalUniqueId();
    boolean isReady();
    void destroy();
}
