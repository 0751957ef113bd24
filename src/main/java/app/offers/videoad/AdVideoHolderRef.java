package app.offers.videoad;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ayetstudios.publishersdk.VideoActivity;

/**
 * The "VideoCommunicator" bridge of a video web view: the page talks to the video screen through
 * it.
 */
public final class AdVideoHolderRef {
    public Context context;
    public VideoWebView webView;
    public RewardLoadedReceiver timing;

    /** Leaves the video: closes the video screen that holds the web view. */
    @JavascriptInterface
    public void onBack() {
        // Only a VideoActivity context can be closed; with any other context the call does
        // nothing.
        if (context instanceof VideoActivity) {
            final VideoActivity activity = (VideoActivity) context;
            // JavascriptInterface calls arrive on a background thread, so the close is posted to
            // the UI thread.
            activity.runOnUiThread(activity::Ԩ);
        }
    }
}
