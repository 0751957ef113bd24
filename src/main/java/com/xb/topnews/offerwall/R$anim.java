/*
 * Resource id constants for two reward activity animations, resolved at runtime.
 */
package com.xb.topnews.offerwall;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 2130772016;
    public static final int mbridge_reward_activity_stay = 2130772017;
}
