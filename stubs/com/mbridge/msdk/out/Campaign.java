// Stand-in for the Mintegral SDK: Campaign, a native ad's assets (plain placeholder texts).
package com.mbridge.msdk.out;

public class Campaign {
    private final String id;
    public Campaign(String id) { this.id = id; }
    public String getId() { return id; }
    /**
     * Fixed texts, unlike the SDK's.
     */
    public String getAppName() { return "Ad"; }
    public String getAppDesc() { return "Sponsored content"; }
    public String getAdCall() { return "Learn more"; }
    public String getIconUrl() { return null; }
    public String getImageUrl() { return null; }
    public int getAdchoiceSizeWidth() { return 0; }
    public int getAdchoiceSizeHeight() { return 0; }
}
