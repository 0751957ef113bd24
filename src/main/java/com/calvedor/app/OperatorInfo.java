/*
 * Reads the network operator code and name once, in a static block that runs the first time the
 * class is used. If the application instance or the telephony service is not available at that
 * time, or a read throws, both values stay empty for the rest of the process.
 */
package com.calvedor.app;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile operator of the device (MCC+MNC and name), read once; empty when unknown.
 */
public final class OperatorInfo {
    public static String operatorId = "";
    public static String operatorName = "";

    static {
        NewsApplication app = NewsApplication.getInstance();
        TelephonyManager tm = app != null ? (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE) : null;
        if (tm != null) {
            try {
                String id = tm.getNetworkOperator();
                String name = tm.getNetworkOperatorName();
                // A null from the telephony service becomes an empty string, so readers never see
                // null.
                operatorId = id != null ? id : "";
                operatorName = name != null ? name : "";
            } catch (RuntimeException e) {
            }
        }
    }

    private OperatorInfo() {
    }
}
