// Stand-in for the AppLovin mediation adapter: its log helper.
package com.applovin.mediation;

import android.util.Log;

public final class ApplovinAdapter {
    private ApplovinAdapter() {}
    public static void log(int priority, String message) { Log.println(priority, "AppLovinAdapter", message); }
}
