/*
 * Reports loading of an SSP creative asset as ssp_asset_load in the advert module. It pairs
 * SspAdStat's OrderInfo with its own ResultInfo of URL, timing, network and success.
 */
package com.xb.topnews.statsevent.adevent;

import com.xb.topnews.statsevent.BaseStat;

public class SspAssetLoadStat extends BaseStat {

    /**
     * A plain mutable result whose fields default to false, null and 0 until the caller sets them.
     */
    public static class ResultInfo {

        public boolean success;
        public String url;
        public long usedMs;

        public int network;
    }

    public static class SspAssetLoadInfo {
        public SspAssetLoadInfo(SspAdStat.OrderInfo order, ResultInfo result) {
            this.order = order;
            this.result = result;
        }

        private SspAdStat.OrderInfo order;
        private ResultInfo result;
    }

    private SspAssetLoadInfo log;

    public SspAssetLoadStat(SspAssetLoadInfo log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "ssp_asset_load";
    }

    @Override
    public String getModule() {
        return "advert";
    }
}
