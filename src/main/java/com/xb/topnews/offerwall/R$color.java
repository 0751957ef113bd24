/*
 * Integer resource ids for color resources: a common white, cpb colors, reward screen colors and
 * alert view colors. Android lookups such as getColor resolve these ints at runtime, so each value
 * must equal the id in the app's compiled resource table. The cpb group pairs most hues with a
 * _dark variant, and every entry has its own distinct id.
 */
package com.xb.topnews.offerwall;

public final class R$color {
    public static final int mbridge_common_white = 2131100315;
    public static final int mbridge_cpb_blue = 2131100316;
    public static final int mbridge_cpb_blue_dark = 2131100317;
    public static final int mbridge_cpb_green = 2131100318;
    public static final int mbridge_cpb_green_dark = 2131100319;
    public static final int mbridge_cpb_grey = 2131100320;
    public static final int mbridge_cpb_red = 2131100321;
    public static final int mbridge_cpb_red_dark = 2131100322;
    public static final int mbridge_cpb_white = 2131100323;
    /**
     * Ids are not consecutive here: they jump from 2131100323 to 2131100336, so no code may
     * compute one color id from another.
     */
    public static final int mbridge_reward_black = 2131100336;
    public static final int mbridge_reward_cta_bg = 2131100337;
    public static final int mbridge_reward_desc_textcolor = 2131100338;
    public static final int mbridge_reward_endcard_hor_bg = 2131100339;
    public static final int mbridge_reward_endcard_land_bg = 2131100340;
    public static final int mbridge_reward_endcard_line_bg = 2131100341;
    public static final int mbridge_reward_endcard_vast_bg = 2131100342;
    public static final int mbridge_reward_kiloo_background = 2131100343;
    public static final int mbridge_reward_minicard_bg = 2131100345;
    public static final int mbridge_reward_six_black_transparent = 2131100346;
    public static final int mbridge_reward_title_textcolor = 2131100349;
    public static final int mbridge_reward_white = 2131100350;
    /**
     * Alert view colors: the cancel and confirm buttons each have default and pressed background
     * ids plus a text color, next to content and title text colors.
     */
    public static final int mbridge_video_common_alertview_bg = 2131100353;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131100354;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131100355;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131100356;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131100357;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131100358;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131100359;
    public static final int mbridge_video_common_alertview_content_textcolor = 2131100360;
    public static final int mbridge_video_common_alertview_title_textcolor = 2131100362;
}
