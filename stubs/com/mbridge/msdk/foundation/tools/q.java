// Stand-in for the Mintegral SDK: q, its log helper (a error, b debug, d error message).
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class q {
    private q() {}
    public static void a(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void b(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
