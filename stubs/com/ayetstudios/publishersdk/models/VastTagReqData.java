// Stand-in for the ayeT-Studios publisher SDK: VastTagReqData.
package com.ayetstudios.publishersdk.models;

public class VastTagReqData {
    private String tag;
    private String url;
    public String getTag() { return tag; }
    public String getUrl() { return url; }
    private boolean alreadySend;
    public void setAlreadySend(boolean alreadySend) { this.alreadySend = alreadySend; }
}
