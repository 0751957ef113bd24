// Stand-in for the ironSource SDK: IntegrationHelper (nothing to validate in the stand-in).
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    private IntegrationHelper() {}
    public static void validateIntegration(Activity activity) { Log.i("IronSource", "stand-in: integration is always valid"); }
}
