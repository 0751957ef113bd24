/*
 * Overrides a(View) of com.mbridge.msdk.widget.a for one MBMediaView by running a chain of its
 * static helpers. When c is false it first calls d, then it turns on the sound indicator and
 * progress view of the object returned by e before branching. Any Throwable is caught and passed
 * to q.a with its message.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.mbridge.msdk.foundation.tools.q;
import com.mbridge.msdk.widget.a;

final class MBMediaView$10 extends a {

    public final MBMediaView mediaView;

    public MBMediaView$10(MBMediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override // com.mbridge.msdk.widget.a
    public final void a(View view) {
        try {
            if (!MBMediaView.c(mediaView)) {
                MBMediaView.d(mediaView);
            }
            MBMediaView.e(mediaView).showSoundIndicator(true);
            MBMediaView.e(mediaView).showProgressView(true);
            // Branches are tried in this order: f true with c false and g either null or without a
            // parent; otherwise c true; otherwise a non-null j; otherwise the context of the
            // passed view.
            if (MBMediaView.f(mediaView) && !MBMediaView.c(mediaView)
                    && (MBMediaView.g(mediaView) == null || MBMediaView.g(mediaView).getParent() == null)) {
                // Returns before h while the half loading view is visible or nothing is playing.
                if (MBMediaView.e(mediaView).halfLoadingViewisVisible() || !MBMediaView.e(mediaView).isPlaying()) {
                    q.b("MBMediaView", "is loading or no playing return;");
                    return;
                }
                MBMediaView.h(mediaView);
            } else if (MBMediaView.c(mediaView)) {
                q.b("MBMediaView", "fullScreenShowUI");
                MBMediaView.i(mediaView);
            } else if (MBMediaView.j(mediaView) != null) {
                MBMediaView.a(mediaView, MBMediaView.j(mediaView));
            } else {
                MBMediaView.a(mediaView, view.getContext());
            }
        } catch (Throwable th) {
            q.a("MBMediaView", th.getMessage(), th);
        }
    }
}
