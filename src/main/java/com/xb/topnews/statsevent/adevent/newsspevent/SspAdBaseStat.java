/*
 * Base for the newer SSP ad events, reported under module advert. It copies seven identifying
 * fields from an AdvertData once, at construction. The SDK sub-source, the placements and the
 * duration are added later through setters.
 */
package com.xb.topnews.statsevent.adevent.newsspevent;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.statsevent.BaseStat;

public abstract class SspAdBaseStat extends BaseStat {

    private final String impId;
    private final String styleId;
    private final String type;
    private final String sid;
    private final String crid;
    private final String orderId;
    private final String source;
    /**
     * sdk广告的子来源
     */
    private String subSource;
    private String placementId;
    private String subPlacementId;
    /**
     * Stays zero unless setDuration is called; protected, so subclasses can read or set it
     * directly.
     */
    protected long duration;

    /**
     * advertData must be non-null; the copied values are final and do not change afterwards.
     */
    public SspAdBaseStat(AdvertData advertData) {
        impId = advertData.getImpid();
        styleId = advertData.getStyleId();
        type = advertData.getType();
        sid = advertData.getSid();
        crid = advertData.getCrid();
        orderId = advertData.getOrderId();
        source = advertData.getSource();
    }

    @Override
    public String getModule() {
        return "advert";
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Overwrites all three SDK fields together, so passing null for one clears it.
     */
    public void setSdkData(String subSource, String placementId, String subPlacementId) {
        this.subSource = subSource;
        this.placementId = placementId;
        this.subPlacementId = subPlacementId;
    }
}
