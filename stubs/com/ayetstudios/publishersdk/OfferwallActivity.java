// Stand-in for the ayeT-Studios publisher SDK: OfferwallActivity; ՠ is its content frame and b() hides its
// loading view (decompiled names); onDone() (callbacks.OfferwallListener) hides it too. It shows a placeholder until the app's handler fills the frame.
package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class OfferwallActivity extends Activity implements callbacks.OfferwallListener {
    public FrameLayout ՠ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ՠ = new FrameLayout(this);
        ՠ.addView(standin.Placeholder.view(this, "Offer wall"));
        setContentView(ՠ);
    }

    /** Hides the loading view. */
    public void b() {
        if (ՠ != null) ՠ.removeAllViews();
    }

    /** A flow the offer wall started is over: the loading view is hidden. */
    public void onDone() {
        b();
    }
}
