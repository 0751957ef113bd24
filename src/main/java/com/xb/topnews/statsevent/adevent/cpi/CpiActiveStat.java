/*
 * Reports CPI ad activity under module advert. The event name comes from the CpiEventName chosen
 * at construction, and CpiActiveInfo carries the payload.
 */
package com.xb.topnews.statsevent.adevent.cpi;

import com.xb.topnews.ad.ssp.bean.SspAdvertCfg;
import com.xb.topnews.statsevent.BaseStat;

import lombok.Data;

public class CpiActiveStat extends BaseStat {

    private String eventName;

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String getModule() {
        return "advert";
    }

    private final CpiActiveInfo log;

    /**
     * eventName must be non-null, since its paramValue is read at once; the info object is stored
     * as given.
     */
    public CpiActiveStat(CpiActiveInfo logInfo, CpiEventName eventName) {
        this.eventName = eventName.paramValue;
        this.log = logInfo;
    }


    /**
     * Lombok generates getters, setters, equals, hashCode and toString for these fields.
     */
    @Data
    public static class CpiActiveInfo {
        private String clickId;
        private String sid;
        private String crid;
        private String orderId;
        private String bundle;
        private String billType;
        private String source;
        private SspAdvertCfg.CpiExt cpiExt;
        private int isInstall;

    }

    public enum CpiInstallSource {
        BROADCAST("broadcast"), //广播
        POLLING("polling");  //轮询

        public String value;

        CpiInstallSource(String value) {
            this.value = value;
        }
    }

    public enum CpiEventName {
        CPI_CLICK("cpi_click"),
        CPI_INSTALL("cpi_install"),
        CPI_SHOW("cpi_show"),
        CPI_CLOSE("cpi_close"),
        CPI_ABANDON("cpi_abandon"),
        CPI_OPEN("cpi_open");

        /**
         * Each constant's paramValue is the string that getEventName returns for stats built with
         * it.
         */
        CpiEventName(String name) {
            this.paramValue = name;
        }

        final String paramValue;
    }
}
