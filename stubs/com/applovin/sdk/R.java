// Stand-in for the AppLovin SDK's generated R: in a built app a library's R ids are the app's ids, so
// these alias com.thtopnews.app.R.
package com.applovin.sdk;

public final class R {
    private R() {}

    public static final class id {
        public static final int texture_view = com.thtopnews.app.R.id.texture_view;
        private id() {}
    }
}
