/*
 * Records an app link event for module user_action. The link is carried in a Lombok data holder,
 * and BaseStat supplies the common fields.
 */
package com.xb.topnews.statsevent;

import lombok.Data;

public class AppLinkStat extends BaseStat {

    private AppLinkInfo log;

    public AppLinkStat(AppLinkInfo log){
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "app_link";
    }

    @Override
    public String getModule() {
        return "user_action";
    }

    @Data
    public static class AppLinkInfo {
        private String link;
    }
}
