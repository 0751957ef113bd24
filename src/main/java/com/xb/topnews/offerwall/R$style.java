/*
 * Style and theme resource ids for mbridge activities, each with a plain and a transparent
 * variant.
 */
package com.xb.topnews.offerwall;

public final class R$style {
    public static final int mbridge_common_activity_style = 2132018437;
    public static final int mbridge_reward_theme = 2132018438;
    public static final int mbridge_transparent_common_activity_style = 2132018439;
    public static final int mbridge_transparent_theme = 2132018440;
}
