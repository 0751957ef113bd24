/*
 * Records that a home tab was shown, for module user_action. The tab identifier is wrapped in a
 * ShowHomeTabEvent that the caller builds first.
 */
package com.xb.topnews.statsevent;

public class HomeTabShowStat extends BaseStat {

    private ShowHomeTabEvent log;

    public HomeTabShowStat(ShowHomeTabEvent log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "show_home_tab";
    }

    @Override
    public String getModule() {
        return "user_action";
    }

    public static class ShowHomeTabEvent {

        private String identifier;

        public ShowHomeTabEvent(String identifier) {
            this.identifier = identifier;
        }
    }
}
