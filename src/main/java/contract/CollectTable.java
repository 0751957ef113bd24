package contract;

import android.net.Uri;

/** The table of the user's collected articles, as the app's content provider serves it. */
public final class CollectTable {
    public static final String AUTHORITY = "com.thtopnews.app.provider.CollectProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/collect");

    private CollectTable() {
    }
}
