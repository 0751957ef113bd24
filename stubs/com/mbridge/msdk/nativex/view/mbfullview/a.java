// Stand-in for the Mintegral SDK: a, the full-screen media view's helper that lays a mask view
// over the full-screen view (the stand-in has no full-screen view: it does nothing).
package com.mbridge.msdk.nativex.view.mbfullview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class a {
    private a() {}
    public static a a(Context context) { return new a(); }
    public void a(View mask, ViewGroup fullView) {}
}
