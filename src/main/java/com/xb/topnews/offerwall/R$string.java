/*
 * String resource ids for reward screen text: app description and title, clickable cta button
 * text, end card labels and install text.
 */
package com.xb.topnews.offerwall;

public final class R$string {
    public static final int mbridge_reward_appdesc = 2131952181;
    public static final int mbridge_reward_apptitle = 2131952182;
    public static final int mbridge_reward_clickable_cta_btntext = 2131952183;
    public static final int mbridge_reward_endcard_ad = 2131952184;
    public static final int mbridge_reward_endcard_vast_notice = 2131952185;
    public static final int mbridge_reward_install = 2131952187;
}
