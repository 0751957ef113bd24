// Stand-in for the Mintegral SDK's generated R: in a built app a library's R values are the app's, so
// these alias com.thtopnews.app.R.
package com.mbridge.msdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int white = com.thtopnews.app.R.color.white;
        private color() {}
    }
}
