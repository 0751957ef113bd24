/*
 * Funnel stages; GuideFunnelTracker decides which of its reports may fire from the current stage.
 */
package com.xb.topnews.afevent;

public enum GuideStage {
    INIT,
    SPLASH,
    GUIDE,

    SHOP,
    HOME,

    PULLED_DATA,

    HOME_2_OTHER,
    USER_SWITCH_TAB,

    USER_READ_ARTICLE
}
