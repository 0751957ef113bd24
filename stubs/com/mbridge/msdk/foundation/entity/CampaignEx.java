// Stand-in for the Mintegral SDK: CampaignEx, a campaign with its click URL, unit id, native-video
// template (nvT2) and native-video tracking URLs (none in the stand-in).
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.out.Campaign;

public class CampaignEx extends Campaign {
    private String clickURL;
    private String campaignUnitId;
    private int nvT2;
    public CampaignEx(String id) { super(id); }
    public String getClickURL() { return clickURL; }
    public String getCampaignUnitId() { return campaignUnitId; }
    public int getNvT2() { return nvT2; }
    public Tracking getNativeVideoTracking() { return null; }

    public static class Tracking {
        private String[] urls;
        /** The tracking URLs reported when the full-screen web view opens. */
        public String[] l() { return urls; }
    }
}
