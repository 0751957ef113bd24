/*
 * Resource ids for drawables used by the mbridge screens: alert view backgrounds, backward,
 * forward, exits and refresh controls with their state variants, progress images, download dialog
 * stars, reward screen icons and shapes, and video star images. Many resources come as families,
 * where a base name is followed by _nor, _pressed, _selected or _disabled variants. Each variant
 * has its own id, and a base entry such as mbridge_cm_backward is a separate id, not an alias of a
 * variant.
 */
package com.xb.topnews.offerwall;

public final class R$drawable {
    /**
     * Alert view backgrounds: cancel and confirm each have a base id plus _nor and _pressed, seven
     * ids in all from 2131231356 to 2131231362.
     */
    public static final int mbridge_cm_alertview_bg = 2131231356;
    public static final int mbridge_cm_alertview_cancel_bg = 2131231357;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231358;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231359;
    public static final int mbridge_cm_alertview_confirm_bg = 2131231360;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231361;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231362;
    /**
     * Backward control: a base id plus disabled, _nor and _selected ids.
     */
    public static final int mbridge_cm_backward = 2131231363;
    public static final int mbridge_cm_backward_disabled = 2131231364;
    public static final int mbridge_cm_backward_nor = 2131231365;
    public static final int mbridge_cm_backward_selected = 2131231366;
    /**
     * Ids skip from 2131231366 to 2131231370, so neighbouring names do not imply neighbouring
     * values.
     */
    public static final int mbridge_cm_end_animation = 2131231370;
    public static final int mbridge_cm_exits = 2131231371;
    public static final int mbridge_cm_exits_nor = 2131231372;
    public static final int mbridge_cm_exits_selected = 2131231373;
    public static final int mbridge_cm_forward = 2131231380;
    public static final int mbridge_cm_forward_disabled = 2131231381;
    public static final int mbridge_cm_forward_nor = 2131231382;
    public static final int mbridge_cm_forward_selected = 2131231383;
    public static final int mbridge_cm_head = 2131231384;
    public static final int mbridge_cm_highlight = 2131231385;
    public static final int mbridge_cm_progress = 2131231386;
    public static final int mbridge_cm_progress_drawable = 2131231387;
    public static final int mbridge_cm_progress_icon = 2131231388;
    public static final int mbridge_cm_refresh = 2131231389;
    public static final int mbridge_cm_refresh_nor = 2131231390;
    public static final int mbridge_cm_refresh_selected = 2131231391;
    public static final int mbridge_cm_tail = 2131231392;
    public static final int mbridge_download_message_dialog_star_sel = 2131231395;
    /**
     * This name spells dilaog where the entry above spells dialog; references must match each name
     * exactly.
     */
    public static final int mbridge_download_message_dilaog_star_nor = 2131231396;
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231427;
    public static final int mbridge_reward_close = 2131231428;
    public static final int mbridge_reward_close_ec = 2131231429;
    public static final int mbridge_reward_end_close_shape_oval = 2131231431;
    public static final int mbridge_reward_end_land_shape = 2131231432;
    public static final int mbridge_reward_end_pager_logo = 2131231433;
    public static final int mbridge_reward_end_shape_oval = 2131231434;
    public static final int mbridge_reward_flag_cn = 2131231435;
    public static final int mbridge_reward_flag_en = 2131231436;
    /**
     * Ids skip 2131231437 between notice and the entry before it.
     */
    public static final int mbridge_reward_notice = 2131231438;
    public static final int mbridge_reward_shape_end_pager = 2131231442;
    public static final int mbridge_reward_shape_progress = 2131231448;
    public static final int mbridge_reward_sound_close = 2131231450;
    public static final int mbridge_reward_sound_open = 2131231451;
    public static final int mbridge_reward_user = 2131231468;
    public static final int mbridge_reward_vast_end_close = 2131231469;
    public static final int mbridge_reward_vast_end_ok = 2131231470;
    public static final int mbridge_shape_btn = 2131231475;
    public static final int mbridge_shape_line = 2131231476;
    /**
     * Video star images in three forms: full, full_while and half.
     */
    public static final int mbridge_video_common_full_star = 2131231485;
    public static final int mbridge_video_common_full_while_star = 2131231486;
    public static final int mbridge_video_common_half_star = 2131231487;
}
