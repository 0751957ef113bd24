/*
 * Runnable that resizes the detail activity's invisible spacer view to a height given in dp. It
 * reaches the activity through the host's UI change listener and does nothing if that listener or
 * the spacer is null.
 */
package app.webview;

import android.view.ViewGroup;

import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.NewsDetailDataCallback;

/**
 * Converts the height reported by the page's resize call to px and applies it to the detail
 * activity's invisible spacer view.
 */
public final class SetInvisibleHeightTask implements Runnable {

    public final ArticleLayoutBridge outer;
    public final float heightDp;

    public SetInvisibleHeightTask(ArticleLayoutBridge outer, float heightDp) {
        this.outer = outer;
        this.heightDp = heightDp;
    }

    @Override
    public final void run() {
        ArticleLayoutBridge bridge = this.outer;
        ArticleWebView widget = bridge.host;
        if (widget.uiChangeListener != null) {
            float density = widget.getResources().getDisplayMetrics().density;
            // The cast truncates toward zero: 120.5 dp at density 3.0 is 361.5, stored as 361 px.
            int height = (int) (heightDp * density);
            NewsDetailActivity activity = ((NewsDetailDataCallback) bridge.host.uiChangeListener).activity;
            if (activity.mInvisibleView != null) {
                ViewGroup.LayoutParams layoutParams = activity.mInvisibleView.getLayoutParams();
                if (layoutParams == null) {
                    // A view without params gets new ones, MATCH_PARENT wide and WRAP_CONTENT
                    // high, before the height is overridden.
                    layoutParams = new ViewGroup.LayoutParams(-1, -2);
                }
                layoutParams.height = height;
                // Setting the params back is what makes the view pick up the changed height.
                activity.mInvisibleView.setLayoutParams(layoutParams);
            }
        }
    }
}
