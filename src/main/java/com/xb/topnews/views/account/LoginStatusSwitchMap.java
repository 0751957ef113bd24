/*
 * Fills a static table that maps LineApiResponseCode ordinals to switch labels: 1 for SUCCESS and
 * 2 for CANCEL.
 */
package com.xb.topnews.views.account;

import com.linecorp.linesdk.LineApiResponseCode;

// Ordinal lookup table for switches over LoginStatus.
public abstract class LoginStatusSwitchMap {
    public static final int[] $SwitchMap$login$LoginStatus = new int[LineApiResponseCode.values().length];

    static {
        // NoSuchFieldError is swallowed, so a constant missing from the enum at runtime leaves its
        // slot at 0 instead of failing class initialisation.
        try {
            $SwitchMap$login$LoginStatus[LineApiResponseCode.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$login$LoginStatus[LineApiResponseCode.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
