// Stand-in for the MoPub SDK: MoPubLog, to logcat.
package com.mopub.common.logging;

import android.util.Log;
import java.util.Arrays;

public final class MoPubLog {
    public enum SdkLogEvent { CUSTOM, CUSTOM_WITH_THROWABLE, INIT_STARTED, INIT_FINISHED, ERROR }
    public enum ConsentLogEvent { CUSTOM, LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, SHOW_FAILED, SYNC_ATTEMPTED, SYNC_COMPLETED, SYNC_FAILED, UPDATED }

    private MoPubLog() {}

    public static void log(Object event, Object... args) {
        Log.d("MoPub", event + " " + Arrays.toString(args));
    }
}
