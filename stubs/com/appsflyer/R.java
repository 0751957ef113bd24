// Stand-in for the AppsFlyer SDK's generated R: in a built app a library's R ids are the app's ids, so
// these alias com.thtopnews.app.R.
package com.appsflyer;

public final class R {
    private R() {}

    public static final class id {
        public static final int content = com.thtopnews.app.R.id.content;
        public static final int scrollView = com.thtopnews.app.R.id.scrollView;
        public static final int title = com.thtopnews.app.R.id.title;
        private id() {}
    }
}
