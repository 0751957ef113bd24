package com.xb.topnews.views.account;

import login.LoginStatus;

// Ordinal lookup table for switches over LoginStatus.
public abstract class LoginStatusSwitchMap {
    /**
     * Maps a LoginStatus ordinal to a switch label: SUCCESS to 1, CANCEL to 2, any other to 0.
     */
    public static final int[] $SwitchMap$login$LoginStatus = new int[LoginStatus.values().length];

    static {
        // NoSuchFieldError is swallowed so a missing constant leaves its slot at 0.
        try {
            $SwitchMap$login$LoginStatus[LoginStatus.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$login$LoginStatus[LoginStatus.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
