package network;

import android.content.Context;

/**
 * The connection-state helpers under the name some callers use: see {@link NetworkUtil}.
 */
public final class NetworkUtils extends NetworkUtil {
    private NetworkUtils() {
    }

    // Declared here too, as Kotlin reaches static members only on their own class.
    public static int getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /**
     * Redeclared, like getNetworkType, so Kotlin callers reach it on this class.
     */
    public static boolean isWifi(Context context) {
        return NetworkUtil.isWifi(context);
    }
}
