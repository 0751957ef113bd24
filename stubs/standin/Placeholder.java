// Shared by the ad-network stand-ins in stubs/: the plain placeholder an ad shows in place of real ad
// content, and the main-thread hand-off that lets a stand-in deliver "loaded" at once but asynchronously.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    private static Handler main;

    private Placeholder() {}

    /** Runs on the main thread, after the current call returns. */
    public static synchronized void post(Runnable r) {
        if (main == null || main.getLooper() != Looper.getMainLooper()) main = new Handler(Looper.getMainLooper());
        main.post(r);
    }

    /** A plain grey box labelled "Ad", standing where the network's creative would be. */
    public static View view(Context context, String label) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText(label == null ? "Ad" : label);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        box.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        box.setMinimumHeight(100);
        return box;
    }

    /**
     * Shows a full-screen placeholder for an interstitial or rewarded ad: onShown at once, onClick when the
     * box is tapped, onClosed when the dialog goes away. Without an Activity it reports shown and closed.
     */
    public static Dialog showFullScreen(Context context, String label, Runnable onShown, Runnable onClick, Runnable onClosed) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (onShown != null) onShown.run();
            if (onClosed != null) post(onClosed);
            return null;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View box = view(context, label);
        box.setOnClickListener(v -> { if (onClick != null) onClick.run(); });
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> { if (onClosed != null) onClosed.run(); });
        dialog.show();
        if (onShown != null) onShown.run();
        return dialog;
    }
}
