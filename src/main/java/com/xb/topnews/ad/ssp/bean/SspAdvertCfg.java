/*
 * Lombok-backed configuration bean grouping SSP advert settings: flags, alliance banner lists,
 * frequency control, and nested CPI and novel-ad settings.
 */
package com.xb.topnews.ad.ssp.bean;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import lombok.Data;

@Data
public class SspAdvertCfg {

    private boolean pushOpenSplash;
    private AllianceAdvert.Alliance[] detailBannerAds;
    private FrequencyControl placementFrequencyControl;
    private NovelAdConfig novelAdConfig;
    private AllianceAdvert.Alliance[] novelBannerAds;

    private boolean relatedInterstitial;
    private boolean pullLazada;

    private CpiExt cpiExt;

    private SspRIConfig featureConfig;

    /**
     * Nested static classes are filled the same way, each with Lombok-generated accessors, equals
     * and hashCode.
     */
    @Data
    public static class CpiExt {
        private int liveTime;

        private int polling;

        private int isPop;

        private int isOpen;
    }

    @Data
    public static class NovelAdConfig {
        private int showFrequency;
        private int showInterstitialAdFrequency;
        private int showAdDuration;
        private int showAdDurationFrequency;
        private float skipAdDuration;
    }
}
