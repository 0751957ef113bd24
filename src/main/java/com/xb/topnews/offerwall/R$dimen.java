/*
 * Resource ids for alert view dimensions: padding, button height, width, margin, radius and text
 * size, content margin and size, content view width bounds and title size. The eleven ids run
 * consecutively from 2131165697 to 2131165707.
 */
package com.xb.topnews.offerwall;

public final class R$dimen {
    public static final int mbridge_video_common_alertview_bg_padding = 2131165697;
    public static final int mbridge_video_common_alertview_button_height = 2131165698;
    public static final int mbridge_video_common_alertview_button_margintop = 2131165699;
    public static final int mbridge_video_common_alertview_button_radius = 2131165700;
    public static final int mbridge_video_common_alertview_button_textsize = 2131165701;
    public static final int mbridge_video_common_alertview_button_width = 2131165702;
    public static final int mbridge_video_common_alertview_content_margintop = 2131165703;
    public static final int mbridge_video_common_alertview_content_size = 2131165704;
    /**
     * The max and min widths form a pair of bounds for the alert content view.
     */
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165705;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165706;
    public static final int mbridge_video_common_alertview_title_size = 2131165707;
}
