// Stand-in for the AppLovin SDK: AppLovinAdSize.
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize("BANNER", 320, 50);
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize("INTER", -1, -1);
    private final String label;
    private final int width, height;
    private AppLovinAdSize(String label, int width, int height) { this.label = label; this.width = width; this.height = height; }
    public String getLabel() { return label; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
