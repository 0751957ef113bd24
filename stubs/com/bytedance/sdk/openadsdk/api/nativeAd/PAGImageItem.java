// Stand-in for the Pangle SDK: PAGImageItem.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGImageItem {
    private final int width, height;
    private final String url;
    public PAGImageItem(int width, int height, String url) { this.width = width; this.height = height; this.url = url; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getImageUrl() { return url; }
}
