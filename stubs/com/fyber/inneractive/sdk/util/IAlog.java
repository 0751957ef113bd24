// Stand-in for Fyber Marketplace (Inneractive): IAlog; b() logs at debug level (decompiled name).
package com.fyber.inneractive.sdk.util;

import android.util.Log;

public final class IAlog {
    private IAlog() {}
    public static void b(String message) { Log.d("Inneractive", message); }
}
