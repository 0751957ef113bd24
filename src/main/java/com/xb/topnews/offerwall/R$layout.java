/*
 * Layout resource ids for mbridge screens: button container, alert view, more-offer activity,
 * player view, reward video template in plain and transparent forms, clickable cta, end cards and
 * the video view item.
 */
package com.xb.topnews.offerwall;

public final class R$layout {
    public static final int mbridge_bt_container = 2131558757;
    public static final int mbridge_cm_alertview = 2131558758;
    public static final int mbridge_more_offer_activity = 2131558762;
    public static final int mbridge_playercommon_player_view = 2131558770;
    public static final int mbridge_reward_activity_video_templete = 2131558771;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131558772;
    public static final int mbridge_reward_clickable_cta = 2131558773;
    /**
     * End card layouts: h5, native hor and land, and vast forms.
     */
    public static final int mbridge_reward_endcard_h5 = 2131558779;
    public static final int mbridge_reward_endcard_native_hor = 2131558782;
    public static final int mbridge_reward_endcard_native_land = 2131558783;
    public static final int mbridge_reward_endcard_vast = 2131558784;
    public static final int mbridge_reward_videoview_item = 2131558795;
}
