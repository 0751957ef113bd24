/*
 * Opens the same web screen as WebViewActivity under a separate activity class and inherits all of
 * its behaviour unchanged. Its three intent builders mirror the parent's but target this class, so
 * callers pick the subclass simply by calling these factories. The extras they set are read by the
 * inherited onCreate.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public class WebViewMultiProcessActivity extends WebViewActivity {

    public static Intent createIntent(Context context, String link, String title, boolean trusted) {
        Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, WebViewMultiProcessActivity.class, EXTRA_LINK, link);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        return intent;
    }

    /**
     * Without a title extra, the inherited onCreate shows an empty title.
     */
    public static Intent createIntent(Context context, String link, boolean trusted) {
        Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, WebViewMultiProcessActivity.class, EXTRA_LINK, link);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        return intent;
    }

    public static Intent createIntent(Context context, Parcelable sources, String link, String title, boolean trusted) {
        Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, WebViewMultiProcessActivity.class, EXTRA_LINK, link);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        intent.putExtra(EXTRA_SOURCES, sources);
        return intent;
    }
}
