/*
 * View id constants for widgets in the mbridge layouts: containers, entries prefixed iv and tv,
 * player and video template parts, alert view parts, and windwv close and content. findViewById
 * and layout XML resolve views through these ints, so each value must equal the id in the compiled
 * resources.
 */
package com.xb.topnews.offerwall;

public final class R$id {
    public static final int mbridge_bt_container = 2131362649;
    public static final int mbridge_bt_container_root = 2131362650;
    public static final int mbridge_center_view = 2131362651;
    public static final int mbridge_cta_layout = 2131362654;
    public static final int mbridge_interstitial_pb = 2131362670;
    /**
     * iv entries: ad banner and its background, app icon, close, flag, icon and its background,
     * link and logo.
     */
    public static final int mbridge_iv_adbanner = 2131362671;
    public static final int mbridge_iv_adbanner_bg = 2131362672;
    public static final int mbridge_iv_appicon = 2131362673;
    public static final int mbridge_iv_close = 2131362674;
    public static final int mbridge_iv_flag = 2131362675;
    public static final int mbridge_iv_icon = 2131362676;
    public static final int mbridge_iv_iconbg = 2131362677;
    public static final int mbridge_iv_link = 2131362678;
    public static final int mbridge_iv_logo = 2131362679;
    public static final int mbridge_iv_vastclose = 2131362685;
    public static final int mbridge_iv_vastok = 2131362686;
    public static final int mbridge_native_ec_controller = 2131362703;
    public static final int mbridge_native_ec_layout = 2131362705;
    /**
     * playercommon parts: loading, sur container and root.
     */
    public static final int mbridge_playercommon_ll_loading = 2131362718;
    public static final int mbridge_playercommon_ll_sur_container = 2131362719;
    public static final int mbridge_playercommon_rl_root = 2131362720;
    public static final int mbridge_rl_content = 2131362744;
    public static final int mbridge_rl_playing_close = 2131362746;
    public static final int mbridge_sound_switch = 2131362747;
    public static final int mbridge_sv_starlevel = 2131362748;
    public static final int mbridge_temp_container = 2131362751;
    public static final int mbridge_title_layout = 2131362755;
    public static final int mbridge_top_control = 2131362756;
    /**
     * tv entries cover app description and title, count, cta, description, install, number, number
     * layout, and vast tag and title.
     */
    public static final int mbridge_tv_appdesc = 2131362764;
    public static final int mbridge_tv_apptitle = 2131362765;
    public static final int mbridge_tv_count = 2131362766;
    public static final int mbridge_tv_cta = 2131362767;
    public static final int mbridge_tv_desc = 2131362768;
    public static final int mbridge_tv_install = 2131362770;
    public static final int mbridge_tv_number = 2131362771;
    public static final int mbridge_tv_number_layout = 2131362772;
    public static final int mbridge_tv_vasttag = 2131362775;
    public static final int mbridge_tv_vasttitle = 2131362776;
    public static final int mbridge_vfpv = 2131362782;
    /**
     * Alert view cancel and confirm buttons, content view and title view; the title id skips
     * 2131362787 and 2131362788.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131362784;
    public static final int mbridge_video_common_alertview_confirm_button = 2131362785;
    public static final int mbridge_video_common_alertview_contentview = 2131362786;
    public static final int mbridge_video_common_alertview_titleview = 2131362789;
    /**
     * Names here use the spelling templete, so references must match it exactly.
     */
    public static final int mbridge_video_templete_container = 2131362791;
    public static final int mbridge_video_templete_progressbar = 2131362792;
    public static final int mbridge_video_templete_videoview = 2131362793;
    public static final int mbridge_video_templete_webview_parent = 2131362794;
    public static final int mbridge_viewgroup_ctaroot = 2131362797;
    public static final int mbridge_windwv_close = 2131362798;
    public static final int mbridge_windwv_content_rl = 2131362799;
}
