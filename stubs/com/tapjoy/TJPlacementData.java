// Stand-in for the Tapjoy SDK: TJPlacementData, the placement's content response carried to its ad unit.
package com.tapjoy;

import java.io.Serializable;

public class TJPlacementData implements Serializable {
    private String httpResponse;
    private String placementName;

    public String getHttpResponse() { return httpResponse; }
    public void setHttpResponse(String response) { this.httpResponse = response; }
    public String getPlacementName() { return placementName; }
    public void setPlacementName(String name) { this.placementName = name; }
}
