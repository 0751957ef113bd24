/*
 * Receives layout measurements that the article page reports from JavaScript and turns them into
 * state on the host ArticleWebView or into UI work. authorBottom converts a dp offset to pixels
 * and stores it on the host. bodyLength and resize post tasks to the UI thread of the host
 * activity, which is looked up through a reference that may be null or cleared. imgRect acts only
 * when the reported url matches the selection stored by a previous performClick in keywords and
 * keywordCount. It then scales the rect to pixels and opens the image viewer with the image's
 * on-screen position.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;

import com.calvedor.views.ImageViewActivity;
import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.DetailLoadErrorCallback;

/**
 * JavascriptInterface bridge object for the article page's layout callbacks:
 * `authorBottom`, `bodyLength`, `imgRect`, `resize`.
 */
public final class ArticleLayoutBridge {

    public final ArticleWebView host;

    public ArticleLayoutBridge(ArticleWebView host) {
        this.host = host;
    }

    @JavascriptInterface
    public void authorBottom(float dp) {
        ArticleWebView widget = host;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 10 dp on a screen with density 3.0 stores 30
        // px.
        widget.authorBottomMeasured = TypedValue.applyDimension(1, dp, widget.getResources().getDisplayMetrics());
        boolean debug = ArticleWebView.sDebug;
    }

    @JavascriptInterface
    public void bodyLength(final long j) {
        // Zero or negative lengths are ignored, so no task is posted for an empty body.
        if (j <= 0) return;
        boolean debug = ArticleWebView.sDebug;
        // The activity is resolved on every call; when the reference is null or cleared, the work
        // is dropped without error.
        Activity activity = host.activityRef != null ? (Activity) host.activityRef.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new androidx.activity.ArticleVisibleTask(this, 20));
        }
    }

    @JavascriptInterface
    public void imgRect(final String str, final float f, final float f2, final float f3, final float f4) {
        boolean debug = ArticleWebView.sDebug;
        ArticleWebView widget = host;
        String[] strArr = widget.keywords;
        // Replies for any url other than the one picked by the last tap are ignored.
        if (strArr == null || !TextUtils.equals(strArr[widget.keywordCount], str)) return;
        float density = widget.getResources().getDisplayMetrics().density;
        // Page values are multiplied by density and truncated, so 12.5 at density 2.0 becomes 25.
        int i = (int) (f * density);
        int i2 = (int) (f2 * density);
        int i3 = (int) (f3 * density);
        int i4 = (int) (f4 * density);
        NewsDetailHolder holder = widget.actionListener;
        if (holder != null) {
            String[] strArr2 = widget.keywords;
            int retryCount = widget.keywordCount;
            DetailLoadErrorCallback callback = (DetailLoadErrorCallback) holder;
            NewsDetailActivity activity = callback.activity;
            Intent imageDetailIntent = ImageViewActivity.createIntent(activity, activity.mChannel, callback.activity.mNews, strArr2, retryCount);
            if (callback.activity.mNewsWebView != null) {
                int[] iArr2 = new int[4];
                callback.activity.mNewsWebView.getLocationOnScreen(iArr2);
                // The reported top is relative to the webview, so the webview's screen y is added:
                // top 100 with the view at y 250 gives 350.
                int i5 = i2 + iArr2[1];
                System.out.println(android.support.v4.media.TextConcat.އ(i2, "top: ", ", location: ").append(iArr2[1])
                        .toString());
                // The array is reused as the extra, holding the scaled left, screen top and the
                // scaled third and fourth values.
                iArr2[0] = i;
                iArr2[1] = i5;
                iArr2[2] = i3;
                iArr2[3] = i4;
                imageDetailIntent.putExtra("location", iArr2);
                imageDetailIntent.putExtra("transition_image", strArr2[retryCount]);
            }
            callback.activity.startActivity(imageDetailIntent);
            // Turns off the default window animation for this launch.
            callback.activity.overridePendingTransition(0, 0);
        }
    }

    @JavascriptInterface
    public void resize(final float f) {
        Activity activity = host.activityRef != null ? (Activity) host.activityRef.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new SetInvisibleHeightTask(this, f));
        }
    }
}
